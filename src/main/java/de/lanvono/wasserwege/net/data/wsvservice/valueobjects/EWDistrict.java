/*
 * Renders the district value HTML-escaped behind a fixed English label; a missing value appears as
 * the word null.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWDistrict extends BasicDataObject {
    @Override
    public String getHTMLDetails(Context context) {
        return String.format("District %s", TextUtils.htmlEncode(String.valueOf(getValue())));
    }
}
