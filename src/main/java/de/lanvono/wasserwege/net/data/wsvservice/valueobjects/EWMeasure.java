package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.util.Log;

import java.util.Date;

/**
 * Die Klasse <code>EWMeasure</code> stellt zusammen mit der Klasse 
 * {@link EWDifference} und der Klasse {@link EWValue} die Daten zum 
 * aktuellen Pegelstand zur Verfügung. Zusätzlich enthält der Eintrag noch 
 * zusätzliche Informationen wie Datum, Zeitpunkt, Regime und Art der
 * Messung.
 */
public class EWMeasure extends BasicDataObject {
	public static final String TAG = EWMeasure.class.getSimpleName();
	
	/**
	 * Nine %s slots, filled in this order: date, time, value, difference (inside the tendency
	 * div), tendency icon, measure code text, predicted block, barrage block, regime block. Adding
	 * or moving a slot means changing the argument list at the end of getHTMLDetails to match.
	 */
	private final String MeasureRepresentation = 
		"<div style=\"padding-left: 5px;padding-right: 5px;\">" +
		"\t<div style=\"padding-left: 0px; text-align: center;\">"+
		"\t\t<table class=\"pegelBox\">"+
		"\t\t\t<tr>"+
		"\t\t\t<td colspan=\"2\">Pegelstand am"+
		"<b> %s | %s Uhr</b></td>"+
		"\t\t\t</tr>"+
		"\t\t\t<tr>"+
		"\t\t\t<td style=\"font-weight: bold; vertical-align: middle;\">%s cm</td>"+
		"\t\t\t<td style=\"font-weight: bold; vertical-align: middle;\">"+
		"\t\t\t<div class=\"tendency\">%s</div>"+
		" \t\t\t\t%s"+
		"\t\t\t</td>"+
		"\t\t\t</tr>"+
		"\t\t</table>"+
		"\t</div>"+
		"\t<h2>Art der Wasserstandsmeldung:</h2>"+
		"\t<p> %s </p>"+
		"\t %s    "+
		"%s \t"+
    	" %s </div >";
        
    /**
     * Any of these fields may be null. getHTMLDetails substitutes defaults, but the getters below
     * dereference them directly and throw NullPointerException when the field is unset.
     */
    public EWMeasuredate pMeasuredate;
    public EWMeasuretime pMeasuretime;
    public EWValue pValue;
    public EWDifference pDifference;
    public EWMeasureCode pMeasureCode;
    public EWPredicted pPredicted;
    public EWBarrageCode pBarrageCode;
    public EWRegimeCode pRegimeCode;
    

	/**
	 * Erzeugt die HTML-Darstellung des Pegelstands mit Datum, Uhrzeit, Wert,
	 * Tendenz und den weiteren Angaben zur Meldung.
	 * 
	 * @param context der Anwendungskontext
	 * @return der HTML Code für den Pegelstand
	 */
	@Override
	public String getHTMLDetails(Context context) {
		// These defaults keep every format slot filled with a string, so missing parts render as
		// empty text rather than as "null".
		String date = "";
		String time = "";
		// With no value the line reads "Kein Wert cm".
		String value = "Kein Wert";
		String difference = "";
		String tendency = "";
		String measureCode = "";
		String predicted = "";
		String barrageCode = "";
		String regimeCode = "";
		
		if (pMeasuredate != null) date = pMeasuredate.getDateAsString();
		if (pMeasuretime != null) time = pMeasuretime.getTimeAsString();
		if (pValue != null) value = pValue.getValue();
		
		
		// The icon file name comes from the sign of the difference. For example, -3 selects
		// pegelstandicon_fallend.png.
		if(pDifference != null) {
			String temppath = "<img class=\"pegelIcon\" src=\"file:///android_asset/images/pegelstandicon_%s.png\">";
			if(pDifference.getDifference() > 0) {
				tendency = String.format(temppath, "steigend");
			} else if (pDifference.getDifference() < 0) {
				tendency = String.format(temppath, "fallend");
			} else if (pDifference.getDifference() == 0) {
				tendency = String.format(temppath, "gleich");
			}
			difference = pDifference.getValue() + " cm";
		} else {
			difference = " - ";
		}
		if(pMeasureCode != null) measureCode = context.getString(pMeasureCode.getMeasureCodeTextRessource());
		if (pPredicted != null) {
			if (pPredicted.getPredicted()) {
				predicted = "<h2>Art der Werte (Messwerte oder Prognosen):</h2>" +
	    				" <p>Vorhersage</p>";
			} else {
				predicted = "<h2>Art der Werte (Messwerte oder Prognosen):</h2>" +
						" <p>Messwert</p>";
			}
		}
		
		if(pBarrageCode != null) {
			Log.e(TAG, "!!!!! This message has BarrageCode or RegimeCode !!!!!");
			barrageCode = String.format("<h2>Wehrstellung:</h2>"
					+"<p> %s </p>", context.getString(pBarrageCode.getBarrageTextRessource()));
		}
		if (pRegimeCode != null) {
			regimeCode = String.format("<h2>Aflussregime:</h2>" +
										" <p> %s </p>",
								context.getString(pRegimeCode.getTextRessource()));
		}
		return String.format(MeasureRepresentation, date, time, value,
							difference, tendency, measureCode, predicted, barrageCode, regimeCode );
	}
	
	/**
	 * Gibt die ID des String zurück, der zum entsprechenden Pegelmeldungscode
	 * passt.
	 */
	public int getMeasureCodeTextId() {
		return pMeasureCode.getMeasureCodeTextRessource();
	}
	
	/**
	 * Gibt die ID des String zurück, der zum entsprechenden Stauhaltungscode
	 * passt.
	 */
	public int getBarrageCodeTextId() {
		return pBarrageCode.getBarrageTextRessource();
	}
	
	public int getRegimeCodeTextId() {
		return pRegimeCode.getTextRessource();
	}
	
	public Date getMeasureDate() {
		return pMeasuredate.getDate();
	}
	
	public Date getMeasureTime() {
		return pMeasuretime.getTime();
	}
	
	public boolean getMeasureWasPredicted() {
		// Reads the raw string and accepts "true" or "1". EWPredicted.getPredicted, which
		// getHTMLDetails uses, is true only for "true".
		return "true".equals(pPredicted.getValue()) || "1".equals(pPredicted.getValue());
	}
}
