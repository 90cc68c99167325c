/*
 * Resolves a regime code to a string resource id in setValue. EWMeasure reads that id through
 * getTextRessource to fill its regime paragraph, while getHTMLDetails here returns only the raw
 * code.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

/**
 * Die Klasse <code>EWRegimeCode</code> enthält Informationen darüber, in 
 * welchem Regime sich das Gewässer befindet.
 */
public class EWRegimeCode extends BasicDataObject
{
	
	private int regimeCodeTextRessource;
	
	/**
	 * Setzt den Regimecode und ermittelt die passende Text-Ressource.
	 */
    @Override
    public void setValue(String parValue)
    {
          super.setValue(parValue);
          regimeCodeTextRessource = getRegimeCodeTextId(parValue);
    }
    
    public int getTextRessource() {
    	return this.regimeCodeTextRessource;
    }

    @Override
	public String getHTMLDetails(Context paramContext) {
		return getValue();
	}

	private int getRegimeCodeTextId(String value) {
		// Exact matching keeps "I" and "II" apart regardless of the order of the tests. "i" or any
		// other unknown code yields code_not_found, and null throws NullPointerException.
		if (value.equals("NO")) {
			return R.string.regime_code_no;
		} else if (value.equals("HI")) {
			return R.string.regime_code_hi;
		} else if (value.equals("II")) {
			return R.string.regime_code_ii;
		} else if (value.equals("I")) {
			return R.string.regime_code_i;
		} else if (value.equals("NN")) {
			return R.string.regime_code_nn;
		} else {
			return R.string.code_not_found;
		}
	}
}
