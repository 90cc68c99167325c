/*
 * Maps a direction code to a string resource id during setValue and renders the resolved text
 * after a Richtung label.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWDirectionCode extends BasicDataObject {

    private int directionCodeTextId;

    @Override
    public void setValue(String value) {
        super.setValue(value);
        directionCodeTextId = getDirectionCodeTextId(value);
    }

    public int getDirectionCodeTextRessource() {
        return directionCodeTextId;
    }

    /**
     * Public and stateless, so a caller can map any code without storing it; three fixed codes
     * match, anything else gives code_not_found, and value must be non-null.
     */
    public int getDirectionCodeTextId(String value) {
        return value.equals("ALL") ? R.string.direction_code_all :
               value.equals("UPS") ? R.string.direction_code_ups :
               value.equals("DWN") ? R.string.direction_code_dwn :
               R.string.code_not_found;
    }

    @Override
    public String getHTMLDetails(Context context) {
        return "Richtung: " +
                context.getResources().getString(getDirectionCodeTextRessource());
    }
}
