/*
 * Describes when a limitation applies, using start and end dates, start and end times, and an
 * interval code. getHTMLDetails renders them as a small table. There is one row for the start and,
 * only when a bounded end date exists, a second row for the end. The getters expose the raw dates
 * and the interval's resource id.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import java.util.Date;

public class EWLimitationPeriod extends BasicDataObject {

	
	public EWDateStart pDateStart;
	public EWTimeStart pTimeStart;
	public EWIntervalCode pIntervalCode;
	public EWDateEnd pDateEnd;
	public EWTimeEnd pTimeEnd;


	/**
	 * These getters require the matching part to be set, because they do no null check.
	 */
	public Date getStartDate() {
		return pDateStart.getDate();
	}

	public Date getEndDate() {
		return pDateEnd.getDate();
	}

	public int getIntervalTextRessource() {
		return pIntervalCode.getIntervallCodeTextRessource();
	}

	public String getHTMLDetails(final Context context) {
		
		String dateStart = "";
		String dateEnd = "";
		String timeStart = "";
		String timeEnd = "";

		
		
		// Example: with a start date and a missing or unlimited end date, the cell reads "Seit
		// <start>" and no end row is written. With a bounded end date, the start row ends in "bis"
		// and an end row follows.
		if(pDateStart!=null){
			// Wenn vorhanden Datum-Start
			if(pDateEnd==null || pDateEnd.isDateUnlimited()){
				// Wenn Enddatum nicht vorhanden -> Seit
				dateStart = "Seit ";
			}
			// When pDateStart is null, the start cell stays empty but the start row is still
			// written.
			dateStart = dateStart+pDateStart.getDateAsString();
		}

		// Wenn Enddatum vorhanden und nicht unbegrenzt
		if(pDateEnd!=null && !pDateEnd.isDateUnlimited()){
			dateEnd = pDateEnd.getDateAsString();
		}
	
		// Wenn Startzeit vorhanden
		if(pTimeStart!=null){
			// A missing time leaves its cell showing just "Uhr", because the templates always
			// print that label.
			timeStart = pTimeStart.getTimeAsString();
		}

		// Wenn Endzeit vorhanden
		if(pTimeEnd!=null){
			timeEnd = pTimeEnd.getTimeAsString();
		}

		
		// Zusammenbau
		StringBuffer htmlString = new StringBuffer();

		// Start der Tabelle
		htmlString.append("<br/>");
		htmlString.append("<table>");

		// Datum + Zeit Start bis Datum + Zeit Ende
		htmlString.append(String.format(
				
				HTML_PRESET1, 
				
				dateStart, timeStart, (pDateEnd!=null && !pDateEnd.isDateUnlimited()?"bis":"")));

		
		// Wenn das Enddatum überhaupt vorhanden ist
		if(pDateEnd!=null && !pDateEnd.isDateUnlimited()){
		
			// Uses the same bounded-end test as the "bis" label, so the label and the end row
			// always appear together.
			htmlString.append(String.format(
					
					HTML_PRESET2, 
					
					dateEnd, timeEnd));
		}
		
		// Ende der Tabelle
		htmlString.append("</table>");
		

		return htmlString.toString();

	}
	
	/**
	 * Placeholders in order: start date, start time, then "bis" or "".
	 */
	private static final String HTML_PRESET1 = "\t<tr class=\"time\">" +
			"\t\t<td width=\"125\"> %s </td>" +
			"\t\t<td width=\"15\">|</td>" +
			"\t\t<td width=\"125\"> %s Uhr %s</td>" +
			"\t</tr>";

	private static final String HTML_PRESET2 = "\t<tr class=\"time\">" +
			"\t\t<td width=\"125\"> %s </td>" +
			"\t\t<td width=\"15\">|</td>" +
			"\t\t<td width=\"125\"> %s Uhr</td>" +
			"\t</tr>";

}
