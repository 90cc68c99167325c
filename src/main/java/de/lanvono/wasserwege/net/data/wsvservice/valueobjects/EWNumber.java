package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Die Klasse <code>EWNumber</code> enthält eine Rufnummer, unter der nach 
 * möglichen Fragen zur Meldung nachgefragt werden kann.
 */
public class EWNumber extends BasicDataObject
{
    
    @Override
    public String getHTMLDetails(Context paramContext)
    {
      // The label is prefixed, and a null value appears as the text "null".
      return String.format("Nummer oder Kontakt: %s", value);
    }
    
}
