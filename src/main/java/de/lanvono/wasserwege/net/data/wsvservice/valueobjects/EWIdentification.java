/*
 * Renders a report header. The issue date and time come first in bold, followed by the sender,
 * originator, country and language fragments, all inside one paragraph.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

public class EWIdentification extends BasicDataObject {
	public EWDateIssue pDateIssue;
	public EWLanguageCode pLanguageCode;
	public EWCountryCode pCountryCode;
	public EWOriginator pOriginator;
	public EWTimeIssue pTimeIssue;
	public EWFrom pFrom;
	public EWDistrict pDistrict;
	

	/**
	 * Every field used here must be non-null, and each one formats itself through its own
	 * getHTMLDetails.
	 */
	public String getHTMLDetails(final Context context) {
		StringBuilder sb=new StringBuilder();
		
		sb.append("<P> <B>Meldung " + pDateIssue.getHTMLDetails(context) +" " +pTimeIssue.getHTMLDetails(context)+ "</B><BR>");
		
		sb.append(pFrom.getHTMLDetails(context));
		
		sb.append(pOriginator.getHTMLDetails(context));

		sb.append(pCountryCode.getHTMLDetails(context));

		sb.append(pLanguageCode.getHTMLDetails(context) +" </P><BR>");

		return sb.toString();
	}



}
