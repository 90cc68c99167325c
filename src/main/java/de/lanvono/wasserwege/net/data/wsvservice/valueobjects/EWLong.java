/*
 * Renders the stored value unchanged as a string, with no label.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

public class EWLong extends BasicDataObject {

	public String getHTMLDetails(final Context context) {
		return String.format("%s", getValue());		
	}
	
}
