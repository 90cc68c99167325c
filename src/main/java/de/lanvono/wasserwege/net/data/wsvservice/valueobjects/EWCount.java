/*
 * Renders the raw value HTML-escaped without padding, and returns null rather than the text null
 * when no value is set.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWCount extends BasicDataObject {
    @Override
    public String getHTMLDetails(Context context) {
        String value = getValue();
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
