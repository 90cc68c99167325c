/*
 * Holds a numeric value as text; the HTML form appends cm and a BR, and getFloatValue parses it,
 * throwing NumberFormatException on non-numeric text.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWValue extends BasicDataObject
{
	public float getFloatValue()
	{
		return Float.parseFloat(super.getValue());
	}
	@Override
	public String getHTMLDetails(Context _pContext) {
		return String.format("%s cm <BR>", this.value != null ? TextUtils.htmlEncode(this.value) : null);
	}

}
