package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Die Klasse <code>EWOriginator</code> enthält Informationen über die
 * Herkunft der Meldung.
 */
public class EWOriginator extends BasicDataObject
{
    
    @Override
    public String getHTMLDetails(Context paramContext)
    {
          // A null value renders as "Ursprung: null".
          return String.format("Ursprung: %s", value);
    }
    
}
