package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Die Klasse <code>EWSource</code> enthält den Ort, 
 * an dem die Meldung entstanden ist.
 */
public class EWSource extends BasicDataObject
{

    @Override
	public String getHTMLDetails(Context paramContext) {
		// Returned as is, with no label and no substitute for null.
		return value;
	}
    
}
