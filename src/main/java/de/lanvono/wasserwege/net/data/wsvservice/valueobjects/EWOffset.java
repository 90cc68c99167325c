/*
 * Holds the offset of a paged result and renders it unchanged as its detail text.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

/**
 * Versatz (Offset) eines seitenweise gelieferten Ergebnisses.
 */
public class EWOffset extends BasicDataObject {

    @Override
    public String getHTMLDetails(Context paramContext)
    {
          return getValue();
    }
   
}
