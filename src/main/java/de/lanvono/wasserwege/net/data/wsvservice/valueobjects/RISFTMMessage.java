/*
 * Presents the notice held in pFtm as an IRISMessage with list text, a title taken from the
 * validity period, cached map points and an HTML detail view. getHTMLDetails reads an asset
 * template, fills it with text built from the subject code, validity period, contents, target
 * groups and communication entries, then appends one collapsible block per fairway section.
 * getDetailView loads that HTML into a new MessageDetailView. getTitle, getMessage and
 * getHTMLDetails read pFtm without a null check, so it must be set before they run.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.net.data.GeoPoint;
import de.lanvono.wasserwege.net.data.IRISMessage;
import de.lanvono.wasserwege.widgets.BasicDetailView;
import de.lanvono.wasserwege.widgets.MessageDetailView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class RISFTMMessage extends BasicDataObject implements IRISMessage {
    private static final String TAG = RISFTMMessage.class.getSimpleName();
    public EWFtm pFtm;
    public EWPagingResult pPagingResult = null;
    public EWIdentification pIdentification;

    /**
     * Filled lazily by getGeoLocations; while pFtm is null it stays null, so each call retries and
     * returns null.
     */
    private List<GeoPoint> geoLocationCache = null;

    @Override
    public MessageType getMessageType() {
        return MessageType.FTM;
    }

    @Override
    public Date getDateStart() {
        return null;
    }

    @Override
    public Date getDateEnd() {
        return null;
    }

    @Override
    public List<GeoPoint> getGeoLocations() {
        if (geoLocationCache == null)
            createGeoLocationCache();
        return geoLocationCache;
    }

    private void createGeoLocationCache() {
        if (pFtm != null)
            geoLocationCache = pFtm.getGeoPoints();
        else
            geoLocationCache = null;
    }

    @Override
    public int getMapSymbol() {
        return R.drawable.fairway_map_icon;
    }

    @Override
    public String getMessage(Context context) {
        // Prefers the localized subject text and falls back to the raw contents only when there is
        // no subject code.
        return (pFtm.pSubjectCode != null) ? context.getString(pFtm.pSubjectCode.getFullSubjectCodeRessource()) : pFtm.getContents();
    }

    @Override
    public BasicDetailView getDetailView(Context context) {
        // create new view in Memory
        final MessageDetailView ftmDetailView = new MessageDetailView(context);
        // If html is correct load it in the new detail
        final String htmlString = getHTMLDetails(context);
        // When the template cannot be read the HTML is null and the view is returned empty.
        if (htmlString != null)
            ftmDetailView.loadHTMLString(htmlString);
        return ftmDetailView;
    }

    /**
     * Uses the period string, such as start bis end, or an empty title when pFtm has no validity
     * period.
     */
    @Override
    public String getTitle() {
        // derive the title from the validity period
        return pFtm.getValidityPeriod() != null ? pFtm.getValidityPeriod().getPeriodAsString() : "";
    }

    /**
     * Builds the HTML detail page from the ftm_detail_headder.html template.
     */
    @Override
    public String getHTMLDetails(Context context) {
        String htmlString;

        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("ftm_detail_headder.html");
            byte[] buffer;
            try {
                int size = inputStream.available();
                buffer = new byte[size];

                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
            String strHeadder = new String(buffer); // template Data

            // Each part defaults to an empty string, so a missing field leaves its placeholder
            // blank.
            String strHeadderNotFormated = ""; //header detail Information
            String strvalidityPeriod = "";
            String szContent = "";
            String szCommunication = "";
            String szTargetGroup = "";

            if (pFtm.pSubjectCode != null)
                strHeadderNotFormated = context
                        .getString(pFtm.pSubjectCode.getFullSubjectCodeRessource());
            if (pFtm.pValidityPeriod != null)
                strvalidityPeriod = pFtm.pValidityPeriod.getHTMLDetails(context);
            if (pFtm.pContents != null) {
                String contents = pFtm.pContents.getValue();
                szContent = contents != null ? TextUtils.htmlEncode(contents) : "";
            }
            if (pFtm.pTargetGroup != null && pFtm.pTargetGroup.size() != 0) {

                for (int i = 0; i < pFtm.pTargetGroup.size(); i++) {
                    szTargetGroup += pFtm.pTargetGroup.get(i)
                            .getHTMLDetails(context);
                }
            }

            if (pFtm.pCommunication != null && pFtm.pCommunication.size() != 0) {
                szCommunication = "<h2>Kommunikation:</h2>";

                for (int i = 0; i < pFtm.pCommunication.size(); i++) {
                    szCommunication += pFtm.pCommunication.get(i).getHTMLDetails(context);
                }
            }

            // The template needs six %s placeholders in this order: subject text, validity period,
            // contents, subject text again, target-group items and communication block.
            strHeadder = String.format(strHeadder, strHeadderNotFormated,
                    strvalidityPeriod, szContent, strHeadderNotFormated,
                    szTargetGroup, szCommunication);

            StringBuilder htmlBuilder = new StringBuilder();
            htmlBuilder.append(strHeadder);

            if (pFtm.pFairwaySection != null) {
                for (int i = 0; i < pFtm.pFairwaySection.size(); i++) {

                    String localConverted = pFtm.pFairwaySection.get(i).getHTMLDetails(context);
                    String toLoad = "";

                    // Each section's HTML is itself a format string with five slots: three element
                    // IDs, an icon name and a style attribute. Section 0 gets minus.png and no
                    // style, so it starts expanded; section 1 gets ftm_detail1, plus.png and
                    // display: none, so it starts hidden.
                    if (i == 0) {
                        toLoad = String.format(localConverted, "ftm_detail" + i, "ftm_detail" + i,
                                "minus.png", "ftm_detail" + i, "");
                    } else {
                        toLoad = String.format(localConverted, "ftm_detail" + i, "ftm_detail" + i,
                                "plus.png", "ftm_detail" + i, "style=\"display: none;\"");
                    }

                    htmlBuilder.append(toLoad);
                }
            }
            htmlBuilder.append("</body> </html>");
            htmlString = htmlBuilder.toString();
        } catch (IOException e) {
            // A read failure is logged and null is returned, which getDetailView treats as nothing
            // to load.
            Log.e(TAG, "Problem to open html ", e);
            htmlString = null;
        }
        return htmlString;
    }

}
