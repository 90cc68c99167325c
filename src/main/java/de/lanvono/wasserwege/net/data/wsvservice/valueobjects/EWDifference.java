/*
 * Holds a difference as text; getDifference parses it to float on each call and throws for null or
 * non-numeric text, while the HTML shows the raw value with a cm unit.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

public class EWDifference extends BasicDataObject {

    public float getDifference() {
        return Float.parseFloat(super.getValue());
    }

    @Override
    public String getHTMLDetails(Context context) {
        return String.format("Differenz zur letzten Messung: %s cm" , TextUtils.htmlEncode(String.valueOf(getValue())));
    }
}
