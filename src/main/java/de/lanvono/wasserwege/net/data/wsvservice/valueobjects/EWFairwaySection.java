/*
 * Combines a named geo object and a list of limitations into one expandable HTML box.
 * getHTMLDetails fills in the header, the coordinates and the limitation HTML, but leaves the id
 * and image slots as literal %s so that a caller can complete them with a second String.format.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EWFairwaySection extends BasicDataObject {
    public EWGeoObject pGeoObject;
    /**
     * Starts as an empty list; getHTMLDetails concatenates each entry's HTML in list order.
     */
    public ArrayList<EWLimitation> pLimitation;

    public EWFairwaySection() {
        pLimitation = new ArrayList<EWLimitation>();
    }

    /**
     * Eight %s slots: header, toggle target, image id prefix, image file, detail div id, extra
     * detail div attribute, coordinates, limitations.
     */
    public static final String HTML_TEXT = "<div class=\"expandableBox\">"
            + "<div class=\"highlight\"> <div class=\"strasseHeader\"> %s </div>"
            + "\t<div align=\"right\">"
            + "\t\t<div class=\"expandButton\" onClick=\"toggle('%s')\">"
            + "\t\t\t<img id=\"%sImg\" src=\"file:///android_asset/images/%s\">"
            + "\t\t</div>"
            + "\t</div></div><div id=\"%s\" class=\"ftmDetail\" %s> %s  %s</div></div>";

    public static final String TAG = EWFairwaySection.class.getSimpleName();

    /**
     * Requires pGeoObject; delegates to EWGeoObject.getGeolocation, which may look up a coordinate
     * when none is stored.
     */
    public List<EWCoordinate> getGeoLocation() {
        return pGeoObject.getGeolocation();
    }

    public EWGeoObject getGeoObject() {
        return pGeoObject;
    }

    @Override
    public String getHTMLDetails(Context context) {

        String geoString = "";
        String sectionText = "";
        String header = "";
        // Without a geo object, the header and coordinate parts stay empty strings.
        if (pGeoObject != null) {
            geoString = pGeoObject.getHTMLDetails(context);
            header = TextUtils.htmlEncode(String.valueOf(pGeoObject.getName()));
        }

        if (pLimitation != null) {
            for (int i = 0; i < pLimitation.size(); i++) {
                sectionText = sectionText.concat(pLimitation.get(i).getHTMLDetails(context));
            }
        }
        // id and image placeholders stay "%s" in the result for a later format call
        String refString = "%s";
        String idString = "%s";

        // Five %s remain in the result, so a later call must pass, in order: id, id, image file,
        // id, detail attribute.
        return String.format(
                HTML_TEXT,
                header,
                idString,
                idString,
                refString,
                idString,
                refString,
                geoString,
                sectionText);
    }

}
