/*
 * Groups the offset, count and total count of a paged result as public fields. Its own detail text
 * is just its raw value and ignores those three children.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

public class EWPagingResult extends BasicDataObject  {
	
	// //////////////////////////////////////////////////////////////////////
	// ////// PUBLIC ATTRIBUTES ///////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////
	public EWOffset pOffset;
	public EWCount pCount;
	public EWTotalCount pTotalCount;
	
    @Override
    public String getHTMLDetails(Context paramContext)
    {
          return getValue();
    }
   
}
