/*
 * Maps an ice accessibility code letter to a string resource id when setValue is called, and
 * renders the resolved text in bold after a Befahrbarkeit label.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWIceAccessibilityCode extends BasicDataObject {

    /**
     * 0 until setValue runs; getHTMLDetails relies on it being set.
     */
    private int iceAccessCodeTextId;

    @Override
    public String getHTMLDetails(Context context) {

        return String.format("<B>Befahrbarkeit: %s </B><BR>", context.getResources().getString(getTextRessource()));
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        iceAccessCodeTextId = getIceAccessCodeTextRessource(value);
    }

    public int getTextRessource() {
        return iceAccessCodeTextId;
    }

    /**
     * The initial value is always overwritten, because every branch, the final else included,
     * assigns retVal. Matching is case-sensitive, so "A" gives ice_access_code_a while "a" or a
     * multi-letter string gives code_not_found; value must be non-null.
     */
    private int getIceAccessCodeTextRessource(String value) {
        int retVal = R.string.ice_access_code_k;

        if (value.equals("A")) {
            retVal = R.string.ice_access_code_a;
        } else if (value.equals("B")) {
            retVal = R.string.ice_access_code_b;
        } else if (value.equals("F")) {
            retVal = R.string.ice_access_code_f;
        } else if (value.equals("K")) {
            retVal = R.string.ice_access_code_k;
        } else if (value.equals("C")) {
            retVal = R.string.ice_access_code_c;
        } else if (value.equals("D")) {
            retVal = R.string.ice_access_code_d;
        } else if (value.equals("E")) {
            retVal = R.string.ice_access_code_e;
        } else if (value.equals("G")) {
            retVal = R.string.ice_access_code_g;
        } else if (value.equals("H")) {
            retVal = R.string.ice_access_code_h;
        } else if (value.equals("M")) {
            retVal = R.string.ice_access_code_m;
        } else if (value.equals("K")) {
            retVal = R.string.ice_access_code_k;
        } else if (value.equals("T")) {
            retVal = R.string.ice_access_code_t;
        } else if (value.equals("P")) {
            retVal = R.string.ice_access_code_p;
        } else if (value.equals("V")) {
            retVal = R.string.ice_access_code_v;
        } else if (value.equals("X")) {
            retVal = R.string.ice_access_code_x;
        } else {
            retVal = R.string.code_not_found;
        }

        return retVal;
    }
}
