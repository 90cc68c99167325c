/*
 * Keeps the inherited date parsing but renders the raw escaped value, not the parsed date, after
 * the prefix von.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWDateStart extends BasicDateObject {
    @Override
    public String getHTMLDetails(Context context) {
        return String.format("von %s", TextUtils.htmlEncode(String.valueOf(getValue())));
    }

}
