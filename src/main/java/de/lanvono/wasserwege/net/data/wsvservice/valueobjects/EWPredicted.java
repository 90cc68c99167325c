package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Die Klasse <code>EWPredicted</code> enthält Informationen darüber, ob 
 * es sich bei den Werten um gemessene Werte oder Prognosen handelt. Das 
 * Flag <code>predicted</code> ist <code>false</code>, wenn es sich um 
 * Messwerte handelt und <code>true</code> für Prognosen.
 */
public class EWPredicted extends BasicDataObject {

	private boolean predicted;
	
    /**
     * Die Prognose wird als String übergeben und intern als boolean 
     * gespeichert.
     */
    @Override
    public void setValue(String parValue)
    {
          // Only the exact string "true" counts as a prediction. "TRUE", "1" or anything else
          // gives false, and null throws NullPointerException.
          if (parValue.equals("true")) predicted = true;
          else predicted = false;
          super.setValue(parValue);
    }

    @Override
    public String getHTMLDetails(Context paramContext) {
          // Reflects the flag parsed in setValue, not the raw string.
          return predicted ? "Vorhersage" : "Messwert";
    }
    
    public boolean getPredicted() {
    	return predicted;
    }
}
