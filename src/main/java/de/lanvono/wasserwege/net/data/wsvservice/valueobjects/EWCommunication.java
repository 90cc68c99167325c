/*
 * Groups a reporting code, a communication code and an optional number, and renders them as one
 * HTML paragraph using the resolved resource strings.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

public class EWCommunication extends BasicDataObject {
    public EWReportingCode pReportingCode;
    public EWCommunicationCode pCommunicationCode;


    /**
     * Optional; when it is null, getHTMLDetails leaves the number line blank.
     */
    public EWNumber pNumber;

    public int getReportingCodeRessource() {
        return pReportingCode.getReportingCodeRessource();
    }

    public int getCommCodeRessource() {
        return pCommunicationCode.getCommunicationCodeRessource();
    }

    public String getNumber() {
        return pNumber.getValue();
    }

    /**
     * pReportingCode and pCommunicationCode must already be set, because their resource ids are
     * resolved without a null check; only pNumber is checked.
     */
    @Override
    public String getHTMLDetails(Context context) {


        String nummer = "";
        if (pNumber != null)
            nummer = pNumber.getHTMLDetails(context);
        return String.format("<p>" +
                        " Meldungsart: %s" +
                        " <br>" +
                        " Kommunikationsweg: %s" +
                        "\t<BR/>" +
                        " %s" +
                        " </p>",
                context.getResources().getString(getReportingCodeRessource()),
                context.getResources().getString(pCommunicationCode.getCommunicationCodeRessource()),
                nummer);

    }

}
