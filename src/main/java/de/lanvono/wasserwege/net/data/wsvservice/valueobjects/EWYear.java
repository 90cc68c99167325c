/*
 * Holds a year as text; getYear parses it with Integer.parseInt, throwing NumberFormatException on
 * non-numeric text, and the HTML form is the encoded value.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWYear extends BasicDataObject
{
	public int getYear()
	{
		return Integer.parseInt(super.getValue());
	}

	@Override
	public String getHTMLDetails(Context _pContext) 
	{
		return this.value != null ? TextUtils.htmlEncode(this.value) : null;
	}

}
