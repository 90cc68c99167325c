/*
 * Groups one ice report: a fairway section, a validity period and a list of ice condition entries.
 * getHTMLDetails appends their HTML fragments in this order: validity period, fairway section,
 * then each condition. getGeoPoints collects the geo points of the section's locations.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.net.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class EWIcem extends BasicDataObject {

	public static final String TAG = EWIcem.class.getSimpleName();

	public EWFairwaySection pFairwaySection;
	public EWValidityPeriod pValidityPeriod;
	public ArrayList<EWIceCondition> pIceCondition = new ArrayList<EWIceCondition>();

	
	/**
	 * Requires pValidityPeriod and pFairwaySection to be non-null. An empty condition list leaves
	 * only the heading with nothing after it.
	 */
	public String getHTMLDetails(Context context) {
		StringBuilder sb= new StringBuilder();
		
		sb.append("<B>Eismeldung :<BR> ");
				
		sb.append(pValidityPeriod.getHTMLDetails(context));
		
		sb.append(pFairwaySection.getHTMLDetails(context));
		
		// Eisbeschaffenheit
		sb.append("EisBeschaffenheit: <BR>");
		for (int i = 0; i < pIceCondition.size(); i++) {
			sb.append(pIceCondition.get(i).getHTMLDetails(context));
		}
				
		return sb.toString();
	}

	/**
	 * Returns an empty list when no fairway section is set, so callers need no null check.
	 */
	public List<GeoPoint> getGeoPoints() {

		List<GeoPoint> points = new ArrayList<GeoPoint>();
		if (pFairwaySection != null) {
			for (int i = 0; i < pFairwaySection.getGeoLocation().size(); i++) {
				points.add(pFairwaySection.getGeoLocation().get(i).getGeoPoint());
			}
		}
		return points;
		
	}

	public EWFairwaySection getFairwaySection() {
		return pFairwaySection;
	}

	public EWValidityPeriod getValidityPeriod() {
		return pValidityPeriod;
	}

	/**
	 * Throws IndexOutOfBoundsException when the report has no conditions.
	 */
	public EWIceCondition getFirstIceCondition() {
		return pIceCondition.get(0);
	}

}
