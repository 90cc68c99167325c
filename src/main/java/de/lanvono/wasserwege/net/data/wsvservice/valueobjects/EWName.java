package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Die Klasse <code>EWName</code> enthält den Namen des betroffenen 
 * Wegeabschnitts.
 */
public class EWName extends BasicDataObject
{
	
	/**
	 * Liefert den Namen als Text.
	 * 
	 * @param paramContext der Anwendungskontext
	 * @return der Name mit vorangestellter Bezeichnung
	 */
    @Override
    public String getHTMLDetails(Context paramContext)
    {
          // A null value prints as "Name null", because String.format writes null arguments as
          // "null".
          return String.format("Name %s", value);
    }
   
}
