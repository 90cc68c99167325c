/*
 * Resolves a reference-system code to a string resource id whenever the value is set, and renders
 * the resolved text behind a "Bezugssystem:" label. setValue must run before getHTMLDetails,
 * because the id field holds 0 until then and getString(0) throws Resources.NotFoundException.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

/**
 * Die Klasse <code>EWReferenceCode</code> enthält Informationen über das 
 * Bezugssystem.
 */
public class EWReferenceCode extends BasicDataObject {
	
	private int referenceCodeTextRessource;
	
	/**
	 * Setzt den Bezugscode und ermittelt die passende Text-Ressource.
	 */
    @Override
    public void setValue(String value)
    {
          // The parameter named value shadows the inherited value field here, so both calls use
          // the argument passed in.
          super.setValue(value);
          referenceCodeTextRessource = getReferenceCodeTextId(value);
    }
    
    /**
     * Exposes the cached id for callers that render the text themselves.
     */
    public int getReferenceCodeTextRessource() {
    	return this.referenceCodeTextRessource;
    }
    
    @Override
    public String getHTMLDetails(Context paramContext)
    {
          return String.format("Bezugssystem: " + paramContext.getResources().getString(getReferenceCodeTextRessource()));
    }
    
    private int getReferenceCodeTextId(String refCode) {
		// Whole-string, case-sensitive matching over 19 codes: "ETRS" maps to reference_code_etrs,
		// while "etrs" or "ETRS89" falls to code_not_found. A null code throws
		// NullPointerException on this first equals.
		if(refCode.equals("NAP")) {
			return R.string.reference_code_nap;
		} else if (refCode.equals("KP")) {
			return R.string.reference_code_kp;
		} else if (refCode.equals("FZP")) {
			return R.string.reference_code_fzp;
		} else if (refCode.equals("ADR")) {
			return R.string.reference_code_adr;
		} else if (refCode.equals("TAW")) {
			return R.string.reference_code_taw;
		} else if (refCode.equals("PUL")) {
			return R.string.reference_code_pul;
		} else if (refCode.equals("NGM")) {
			return R.string.reference_code_ngm;
		} else if (refCode.equals("ETRS")) {
			return R.string.reference_code_etrs;
		} else if (refCode.equals("POT")) {
			return R.string.reference_code_pot;
		} else if (refCode.equals("LDC")) {
			return R.string.reference_code_ldc;
		} else if (refCode.equals("HDC")) {
			return R.string.reference_code_hdc;
		} else if (refCode.equals("ZPG")) {
			return R.string.reference_code_zpg;
		} else if (refCode.equals("GLW")) {
			return R.string.reference_code_glw;
		} else if (refCode.equals("HSW")) {
			return R.string.reference_code_hsw;
		} else if (refCode.equals("LNW")) {
			return R.string.reference_code_lnw;
		} else if (refCode.equals("HNW")) {
			return R.string.reference_code_hnw;
		} else if (refCode.equals("IGN")) {
			return R.string.reference_code_ign;
		} else if (refCode.equals("WGS")) {
			return R.string.reference_code_wgs;
		} else if (refCode.equals("RN")) {
			return R.string.reference_code_rn;
		} else {
			return R.string.code_not_found;
		}
	}

}
