/*
 * Keeps the date parsing inherited from BasicDateObject but renders the raw escaped value, not the
 * parsed date, after the prefix bis.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWDateEnd extends BasicDateObject {
    @Override
    public String getHTMLDetails(Context context) {
        return String.format("bis %s", TextUtils.htmlEncode(String.valueOf(getValue())));
    }

}
