/*
 * Describes one limitation: its code, position, value, reference and indication, plus the periods
 * during which it holds. getHTMLDetails resolves each code that is set to localized text through
 * its cached resource id and fills a fixed template. The getters expose the raw resource ids and
 * the numeric value to callers that render them differently.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import java.util.ArrayList;

public class EWLimitation extends BasicDataObject {

	public EWLimitationCode pLimitationCode;
	public EWPositionCode pPositionCode;
	public EWValue pValue;
	public EWReferenceCode pReferenceCode;
	public EWIndicationCode pIndicationCode;
	public ArrayList<EWLimitationPeriod> pLimitationPeriod = new ArrayList<EWLimitationPeriod>();

	/**
	 * Template slots in order: the periods' HTML; the limitation and position texts separated by a
	 * comma; then a line with indication, value and reference.
	 */
	private static final String HTML_PRESET = "<div style=\"padding: 0px;\">"
			+ "%s"
			+ "<p> %s, %s<br>"
			+ "%s %s %s"
			+ " </p>" 
			+ "</div>";

	
	/**
	 * Parts that are null become "", so the template always receives all six arguments.
	 */
	public String getHTMLDetails(final Context context) {

		String limitationPeriods = "";
		String limitationPeriod = "";
		String limitationCode = "";
		String positionCode = "";
		String referenceCode = "";
		String value = "";
		String indicationCode = "";
		// Period fragments are concatenated in list order; an empty list leaves the first slot
		// empty.
		if (pLimitationPeriod != null) {
			int items = pLimitationPeriod.size();
			for(int i=0; i< items; i++){
				limitationPeriod = pLimitationPeriod.get(i)
						.getHTMLDetails(context);
				limitationPeriods = limitationPeriods.concat(limitationPeriod);
			}
		}

		
		if (pLimitationCode != null) {
			limitationCode=context.getResources().getString(pLimitationCode.getLimitCodeTextRessource());
		}
		if (pPositionCode != null) {
			positionCode=context.getResources().getString(pPositionCode.getPositionCodeTextRessource());
		}
		if (pValue != null) {
			value=pValue.getValue();
		}
		if (pReferenceCode != null) {
 			referenceCode=context.getResources().getString(pReferenceCode.getReferenceCodeTextRessource());
		}
		if (pIndicationCode != null) {
			indicationCode = context.getResources().getString(pIndicationCode.getIndicationCodeTextRessource());
		}
		
	
		// The argument order differs from the field order: the indication text comes before the
		// value, and the reference text comes after it.
		return String.format(HTML_PRESET, limitationPeriods, limitationCode, positionCode, indicationCode, value, referenceCode);
		}

	/**
	 * Unlike getHTMLDetails, these getters do no null checks and require the matching part to be
	 * set.
	 */
	public int getLimitCodeTextRessource() {
		return pLimitationCode.getLimitCodeTextRessource();
	}

	public int getPositionCodeTextRessource() {
		return pPositionCode.getPositionCodeTextRessource();
	}

	public int getReferenceCodeTextRessource() {
		return pReferenceCode.getReferenceCodeTextRessource();
	}

	public int getIndicationCodeTextRessource() {
		return pIndicationCode.getIndicationCodeTextRessource();
	}

	public float getLimitationValue() {
		return pValue.getFloatValue();
	}



}
