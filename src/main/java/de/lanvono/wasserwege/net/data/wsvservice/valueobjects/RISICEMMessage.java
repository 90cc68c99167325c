/*
 * Presents the ICEM message held in pIcem as an IRISMessage. The list text comes from the first
 * ice condition's situation code and is cached after the first call; map points are cached on
 * first use, and the title comes from the validity period. getHTMLDetails fills the
 * icem_detail.html asset template with river name, location, validity period and first ice
 * condition, and getDetailView loads that HTML into a new MessageDetailView.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.content.res.AssetManager;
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

/**
 * Basic RIS ICEM message received by the WSV service.
 */
public class RISICEMMessage extends BasicDataObject implements IRISMessage {
    public static final String TAG = RISICEMMessage.class.getSimpleName();
    public EWIcem pIcem;
    public EWPagingResult pPagingResult = null;
    public EWIdentification pIdentification;

    /**
     * Built on the first getGeoLocations call; an empty point list is logged but still cached.
     */
    private List<GeoPoint> geoLocationCache = null;

    @Override
    public MessageType getMessageType() {
        return MessageType.ICEM;
    }

    @Override
    public String getTitle() {
        return pIcem.getValidityPeriod() != null ? pIcem.getValidityPeriod().getPeriodAsString() : "";
    }

    @Override
    public Date getDateStart() {
        // Requires pIcem, its validity period and its start date to be set; any missing link
        // throws NullPointerException.
        return pIcem.pValidityPeriod.pDateStart.getDate();
    }

    @Override
    public Date getDateEnd() {
        return pIcem.pValidityPeriod.pDateEnd.getDate();
    }

    @Override
    public List<GeoPoint> getGeoLocations() {
        if (geoLocationCache == null)
            createGeoLocationCache();
        return geoLocationCache;
    }

    private void createGeoLocationCache() {
        if (pIcem != null) {
            geoLocationCache = pIcem.getGeoPoints();
            if (geoLocationCache.size() == 0) {
                Log.e(TAG, "No GeoPoints for this ICEM message");
            }
        } else
            geoLocationCache = null;
    }

    @Override
    public int getMapSymbol() {
        return R.drawable.ice_map_icon;
    }

    /**
     * Caches the first computed text, so later calls return it even with a different context or
     * changed pIcem data.
     */
    private String message = null;

    @Override
    public String getMessage(Context context) {

        if (message == null) {
            // Falls back to Eismeldung when there is no ice condition or the first one lacks a
            // situation code; only the first condition is used.
            if (pIcem.pIceCondition == null || pIcem.pIceCondition.size() == 0)
                message = "Eismeldung";
            else if (pIcem.pIceCondition.get(0).pIceSituationCode != null) {
                message = context.getString(pIcem.pIceCondition.get(0).pIceSituationCode.getTextRessource());
            } else
                message = "Eismeldung";
        }

        return message;
    }

    @Override
    public BasicDetailView getDetailView(Context context) {
        // create new view in Memory
        final MessageDetailView icemDetailView = new MessageDetailView(context);
        // If html is correct load it in the new detail
        final String htmlString = getHTMLDetails(context);
        if (htmlString != null)
            icemDetailView.loadHTMLString(htmlString);

        return icemDetailView;
    }

    @Override
    public String getHTMLDetails(Context context) {
        String htmlString;

        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("icem_detail.html");
            byte[] buffer;
            try {
                int size = inputStream.available();
                buffer = new byte[size];

                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
            String strHeadder = new String(buffer); // template Data

            // When their source is missing these stay null, which String.format renders as the
            // text null.
            String strRiverName = null;
            String strLocation = null;
            String strValidityPeriod = null;
            String strICondition = "";

            if (pIcem.getFairwaySection() != null
                    && pIcem.getFairwaySection().getGeoObject() != null) {
                strRiverName = pIcem.getFairwaySection().getGeoObject()
                        .getName();
                strLocation = pIcem.getFairwaySection().getGeoObject()
                        .getHTMLDetails(context);
            } else {
                Log.e(TAG, "No FairwaySection available!");
            }

            if (pIcem.getValidityPeriod() != null)
                strValidityPeriod = pIcem.getValidityPeriod().getHTMLDetails(
                        context);
            else {
                Log.e(TAG, "No ValidityPeriod available!");
            }

            // getFirstIceCondition must return a condition; its key text is added only when it has
            // an ice condition code, otherwise the last slot stays empty.
            String aICondition = pIcem.getFirstIceCondition().getHTMLDetails(context);
            if (pIcem.getFirstIceCondition().hasIceConditionCode()) {
                strICondition = pIcem.getFirstIceCondition().getIceConditionKey(context);
            }

            // The template must take five %s placeholders in this order: river name, location,
            // validity period, ice condition details and condition key.
            strHeadder = String.format(strHeadder, strRiverName, strLocation, strValidityPeriod, aICondition, strICondition);

            htmlString = strHeadder;
        } catch (IOException e) {
            // A template read failure yields null, and getDetailView then returns an empty view.
            Log.e(TAG, "Problem to open html ", e);
            htmlString = null;
        }
        return htmlString;
    }
}
