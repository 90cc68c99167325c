/*
 * Wraps a subject code from the service and resolves it to an Android string resource ID each time
 * the value is set. setValue stores the raw code through the base class and then looks up the
 * matching resource, so getFullSubjectCodeRessource is a plain field read. getTextAbbrevation
 * hands back the raw code unchanged, and getHTMLDetails renders the resolved text as one line
 * labelled Betrifft.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWSubjectCode extends BasicDataObject {
	/**
	 * Resource ID for the current value; it stays 0 until setValue runs, and each later setValue
	 * replaces it.
	 */
	private int pSubjectCodeTextReference;

	@Override
	public void setValue(String _pValue) {
		super.setValue(_pValue);
		// The lookup runs right after super.setValue, so the stored code and its resource ID come
		// from the same input.
		this.pSubjectCodeTextReference = getFullLengthTextID(_pValue);
	}
	public String getTextAbbrevation()
	{
		return this.value;
	}
	public int getFullSubjectCodeRessource() {
		return this.pSubjectCodeTextReference;
	}

	/**
	 * Compares the code exactly and case-sensitively against each listed code in turn, so _pValue
	 * must not be null. For example SPEED yields R.string.subject_code_SPEED, while speed or any
	 * unlisted code yields R.string.code_not_found.
	 */
	private int getFullLengthTextID(String _pValue) {

		return _pValue.equals("ANCHOR") ? R.string.subject_code_ANCHOR
				: _pValue.equals("ANNOUN") ? R.string.subject_code_ANNOUN
				: _pValue.equals("AVADEP") ? R.string.subject_code_AVADEP
				: _pValue.equals("AVALEN") ? R.string.subject_code_AVALEN
				: _pValue.equals("CANCEL") ? R.string.subject_code_CANCEL
				: _pValue.equals("CHGMAR") ? R.string.subject_code_CHGMAR
				: _pValue.equals("CHGSER") ? R.string.subject_code_CHGSER
				: _pValue.equals("CHWWY") ? R.string.subject_code_CHWWY
				: _pValue.equals("CLEHEI") ? R.string.subject_code_CLEHEI
				: _pValue.equals("CLEWID") ? R.string.subject_code_CLEWID
				: _pValue.equals("CONBRE") ? R.string.subject_code_CONBRE
				: _pValue.equals("CONLEN") ? R.string.subject_code_CONLEN
				: _pValue.equals("CONWWY") ? R.string.subject_code_CONWWY
				: _pValue.equals("DELAY") ? R.string.subject_code_DELAY
				: _pValue.equals("DIVER") ? R.string.subject_code_DIVER
				: _pValue.equals("DREDGE") ? R.string.subject_code_DREDGE
				: _pValue.equals("ECDISU") ? R.string.subject_code_ECDISU
				: _pValue.equals("EVENT") ? R.string.subject_code_EVENT
				: _pValue.equals("EXERC") ? R.string.subject_code_EXERC
				: _pValue.equals("HIGVOL") ? R.string.subject_code_HIGVOL
				: _pValue.equals("LEADEP") ? R.string.subject_code_LEADEP
				: _pValue.equals("LEVDEC") ? R.string.subject_code_LEVDEC
				: _pValue.equals("LEVRIS") ? R.string.subject_code_LEVRIS
				: _pValue.equals("LIMITA") ? R.string.subject_code_LIMITA
				: _pValue.equals("LOCRUL") ? R.string.subject_code_LOCRUL
				: _pValue.equals("MINPWR") ? R.string.subject_code_MINPWR
				: _pValue.equals("MISECH") ? R.string.subject_code_MISECH
				: _pValue.equals("NEWOBJ") ? R.string.subject_code_NEWOBJ
				: _pValue.equals("NOMOOR") ? R.string.subject_code_NOMOOR
				: _pValue.equals("NOSERV") ? R.string.subject_code_NOSERV
				: _pValue.equals("OBSTRU") ? R.string.subject_code_OBSTRU
				: _pValue.equals("OVRTAK") ? R.string.subject_code_OVRTAK
				: _pValue.equals("PAROBS") ? R.string.subject_code_PAROBS
				: _pValue.equals("PASSIN") ? R.string.subject_code_PASSIN
				: _pValue.equals("REMOBJ") ? R.string.subject_code_REMOBJ
				: _pValue.equals("SERVIC") ? R.string.subject_code_SERVIC
				: _pValue.equals("SPCMAR") ? R.string.subject_code_SPCMAR
				: _pValue.equals("SPECTR") ? R.string.subject_code_SPECTR
				: _pValue.equals("SPEED") ? R.string.subject_code_SPEED
				: _pValue.equals("TURNIN") ? R.string.subject_code_TURNIN
				: _pValue.equals("VESBRE") ? R.string.subject_code_VESBRE
				: _pValue.equals("VESDRA") ? R.string.subject_code_VESDRA
				: _pValue.equals("VESHEI") ? R.string.subject_code_VESHEI
				: _pValue.equals("VESLEN") ? R.string.subject_code_VESLEN
				: _pValue.equals("VHFCOV") ? R.string.subject_code_VHFCOV
				: _pValue.equals("WARNIN") ? R.string.subject_code_WARNIN
				: _pValue.equals("WAVWAS") ? R.string.subject_code_WAVWAS
				: _pValue.equals("WORK") ? R.string.subject_code_WORK
				: R.string.code_not_found;
	}

	@Override
	public String getHTMLDetails(Context _pContext) {
		// An unknown code still produces text from R.string.code_not_found. setValue must have run
		// first, because resource ID 0 makes getString throw Resources.NotFoundException; the line
		// ends with a BR break.
		return String.format("Betrifft : %s<BR>", _pContext.getResources()
				.getString(this.getFullSubjectCodeRessource()));
	}
}
