package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import java.util.ArrayList;

/**
 * Die Klasse <code>EWObject</code> beschreibt das betroffene Objekt mit 
 * seinem Geoobjekt und den zugehörigen Beschränkungen.
 */
public class EWObject extends BasicDataObject {
	
	public EWGeoObject pGeoObject;
	/**
	 * Starts as an empty list, so limitations can be appended without a null check. pGeoObject
	 * stays null until assigned.
	 */
	public  ArrayList<EWLimitation> pLimitation = new ArrayList<EWLimitation>();
 
    public EWObject()
    {
          super();
    }
    
    /**
	 * Liefert den Wert des Objekts.
	 * 
	 * @param paramContext der Anwendungskontext
	 * @return der Wert des Objekts
	 */
    @Override
    public String getHTMLDetails(Context paramContext)
    {
          // Returns the raw value without any label, unlike EWName.
          return value;
    }
    
}
