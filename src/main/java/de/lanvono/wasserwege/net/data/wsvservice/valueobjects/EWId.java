/*
 * Renders the stored value as "ID: <value> " for HTML output.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

public class EWId extends BasicDataObject {

	public String getHTMLDetails(final Context context) {
		return String.format(
			"ID: %s ", value);
	}

}
