/*
 * Maps an ice class letter to a display resource id on setValue, renders it in bold after an
 * Eisklasse label, and can rank the letters as numbers.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWIceClassificationCode extends BasicDataObject {

    private int iceClassCodeTextRessource;

    @Override
    public String getHTMLDetails(Context context) {
        return String.format("<B>Eisklasse: %s </B><BR>", context.getResources().getString( getTextRessource() ));
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        iceClassCodeTextRessource = getIceClassCodeTextId(value);
    }

    public int getTextRessource() {
        return iceClassCodeTextRessource;
    }

    /**
     * The five letters A to E map to resources; any other string gives code_not_found.
     */
    private int getIceClassCodeTextId(String value) {
        return value.equals("A") ? R.string.ice_class_code_a :
               value.equals("B") ? R.string.ice_class_code_b :
               value.equals("C") ? R.string.ice_class_code_c :
               value.equals("D") ? R.string.ice_class_code_d :
               value.equals("E") ? R.string.ice_class_code_e :
               R.string.code_not_found;
    }

    /**
     * Independent of stored state: A to E map to 1 to 5 and any other string to 0, so C gives 3
     * and later letters give larger numbers.
     */
    public int getIceClassCodeAsInt(String value) {
        return value.equals("A") ? 1 :
               value.equals("B") ? 2 :
               value.equals("C") ? 3 :
               value.equals("D") ? 4 :
               value.equals("E") ? 5 : 0;
    }

}
