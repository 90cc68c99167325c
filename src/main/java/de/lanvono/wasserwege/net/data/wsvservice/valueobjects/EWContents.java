/*
 * Renders the raw value HTML-escaped and space-padded; a null value appears as the word null
 * because String.valueOf is applied first.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWContents extends BasicDataObject {
    @Override
    public String getHTMLDetails(Context context) {
        return String.format(" %s ", TextUtils.htmlEncode(String.valueOf(getValue())));
    }

}
