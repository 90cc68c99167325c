/*
 * Maps a communication code string to a string resource id when setValue is called and renders the
 * resolved text, padded with spaces, as HTML.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWCommunicationCode extends BasicDataObject {

    /**
     * Set only by setValue; 0 until then.
     */
    private int communicationCodeRessource;

    @Override
    public void setValue(String value) {
        super.setValue(value);
        communicationCodeRessource = getCommunicationCodeTextId(value);
    }

    public int getCommunicationCodeRessource() {
        return communicationCodeRessource;
    }

    /**
     * Checks nine fixed codes in sequence and falls back to code_not_found for anything else;
     * matching is exact and case-sensitive, so a lowercase tel also falls back, and value must be
     * non-null.
     */
    private int getCommunicationCodeTextId(String value) {
        return value.equals("TEL") ? R.string.communication_code_tel :
               value.equals("VHF") ? R.string.communication_code_vhf :
               value.equals("EM") ? R.string.communication_code_em :
               value.equals("INT") ? R.string.communication_code_int :
               value.equals("TXT") ? R.string.communication_code_txt :
               value.equals("FAX") ? R.string.communication_code_fax :
               value.equals("LIG") ? R.string.communication_code_lig :
               value.equals("FLA") ? R.string.communication_code_fla :
               value.equals("SOU") ? R.string.communication_code_sou :
               R.string.code_not_found;
    }

    /**
     * Reads the id cached by setValue, so setValue must run before this for the resource lookup to
     * resolve.
     */
    @Override
    public String getHTMLDetails(Context context) {
        return String.format(" %s ",
                context.getResources().getString(getCommunicationCodeRessource()));
    }
}
