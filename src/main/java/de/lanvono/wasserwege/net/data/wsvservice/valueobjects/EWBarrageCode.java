/*
 * Stores a barrage code string and, on each setValue, maps it to an Android string resource id for
 * display.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWBarrageCode extends BasicDataObject {

    /**
     * Resource id chosen by setValue; it stays 0 until setValue has been called.
     */
    private int barrageCodeTextRessource;

    @Override
    public void setValue(String value) {
        super.setValue(value);
        barrageCodeTextRessource = getBarrageCodeTextId(value);
    }

    public int getBarrageTextRessource() {
        return barrageCodeTextRessource;
    }

    @Override
    public String getHTMLDetails(Context context) {
        return String.format("TODO: Barrage Code %s ", getValue());
    }

    /**
     * Compares value against five fixed codes in order, and any other string maps to
     * code_not_found; value must be non-null because equals is called on it.
     */
    private int getBarrageCodeTextId(String value) {
        return value.equals("CLD") ? R.string.barrage_code_cld :
               value.equals("OPG") ? R.string.barrage_code_opg :
               value.equals("CLG") ? R.string.barrage_code_clg :
               value.equals("OPD") ? R.string.barrage_code_opd :
               value.equals("OPN") ? R.string.barrage_code_opn :
               R.string.code_not_found;
    }
}
