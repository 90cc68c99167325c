package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Die Klasse <code>EWSerialNumber</code> enthält die Laufnummer des Eintrags.
 */
public class EWSerialNumber extends BasicDataObject
{
    /**
     * Die Laufnummer wird als Integer zurückgegeben.
     */
    public int getSerialNumber()
    {
          // Throws NumberFormatException for null, empty or non-numeric text, and for values
          // beyond int range such as "2147483648".
          return Integer.parseInt(super.getValue());
    }

    @Override
	public String getHTMLDetails(Context paramContext) {
		return value;
	}
   
}
