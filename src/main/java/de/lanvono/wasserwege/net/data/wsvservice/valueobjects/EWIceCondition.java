/*
 * Builds an HTML block for one ice report entry and loads a bundled HTML key that explains the
 * codes. getHTMLDetails handles four optional code objects. For each one that is set, it writes a
 * heading and the localized text that the Context resolves from the code's cached resource id. The
 * results go into a fixed div template, and a code that is absent leaves its slot empty.
 * getIceConditionKey reads a whole asset file into a string.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class EWIceCondition extends BasicDataObject {

	public static final String TAG = EWIceCondition.class.getSimpleName();

	public EWIceConditionCode pIceConditionCode;
	public EWIceAccessibilityCode pIceAccessibilityCode;
	public EWMeasuredate pMeasuredate;
	public EWMeasuretime pMeasuretime;
	public EWIceClassificationCode pIceClassificationCode;
	public EWIceSituationCode pIceSituationCode;

	/**
	 * The four slots are filled in this order: condition, accessibility, classification,
	 * situation.
	 */
	private static final String ICE_CONDITION_HTML = "<div> " +
			"%s " +
			" %s " +
			" %s " +
			" %s " +
			"</div>";

	/**
	 * Each section starts as "", so a null code leaves its slot empty. For example, with only
	 * pIceSituationCode set, the result is the div with three empty slots and one Eissituation
	 * section.
	 */
	public String getHTMLDetails(Context context) {

		String iceCondition = "";
		String iceAccessibility = "";
		String icClassification = "";
		String iceSittuation = "";

		if (pIceConditionCode != null) {
			// Only the condition section also prints the raw code, for example "Typ C", before its
			// localized text.
			iceCondition = "<h2>Eisbeschaffenheit:</h2>" +
					"<div class=\"iceType\">Typ " + pIceConditionCode.getValue() + "</div>" +
					"<p>" +
					" " +
					context.getResources().getString(pIceConditionCode.getTextRessource()) +
					" " +
					"</p>";
		}

		if (pIceAccessibilityCode != null) {
			iceAccessibility = "<h2>Befahrberkeit:</h2>" +
					"<p>" +
					context.getResources().getString(pIceAccessibilityCode.getTextRessource()) +
					" " +
					"</p>";
		}


		if (pIceClassificationCode != null) {
			icClassification = "<h2>Eisklasse:</h2>" +
					"<p>" +
					context.getResources().getString(pIceClassificationCode.getTextRessource()) +
					" " +
					"</p>";
		}


		if (pIceSituationCode != null) {
			iceSittuation = "<h2>Eissituation:</h2>" +
					"<p>" +
					context.getResources().getString(pIceSituationCode.getTextRessource()) +
					" " +
					"</p>";
		}


		return String.format(ICE_CONDITION_HTML,
				iceCondition,
				iceAccessibility,
				icClassification,
				iceSittuation);
	}

	public boolean hasIceConditionCode() {
		return pIceConditionCode != null;
	}

	/**
	 * Load the HTML file with the Ice Condition key codes.
	 */
	public String getIceConditionKey(Context context) {
		// Returns "" when the asset cannot be opened or read; the IOException is only logged.
		String returnString="";
		// Get the key for the ice condition code from file
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open("iceConditionKey.html");
			try {
				// The buffer is sized from available() and filled by a single read call. The bytes
				// are decoded with the platform default charset.
				int size = is.available();
				byte[] b = new byte[size];
				is.read(b);
				returnString = new String(b);
			} finally {
				// Closing in finally releases the asset stream even when reading throws.
				is.close();
			}
		}
		catch (IOException e) {
			Log.e(TAG, "Problem to open key html ", e);
		}
		return returnString;
	}
}
