/*
 * Returns the inherited value HTML-encoded as its detail text, or null when no value is set.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWTotalCount extends BasicDataObject
{
	@Override
	public String getHTMLDetails(Context _pContext)
	{
		String pValue = this.getValue();
		return pValue != null ? TextUtils.htmlEncode(pValue) : null;
	}

}
