/*
 * Represents one coordinate, built either directly from micro or decimal degrees or lazily from
 * child latitude and longitude values in degree-minute form. getGeoPoint creates and caches the
 * point on first use, and the text methods read that point to produce degree-minute or
 * degree-minute-second strings.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.net.data.GeoPoint;

import java.text.DecimalFormat;
import java.util.Locale;

public class EWCoordinate extends BasicDataObject {
    public static final String TAG = EWCoordinate.class.getSimpleName();

    /**
     * Cache filled by a constructor or by the first getGeoPoint call; once it is set, pLat and
     * pLong are no longer read.
     */
    private GeoPoint geoPoint;
    public EWLat pLat;
    public EWLong pLong;

    public EWCoordinate() {
    }

    /**
     * Create with micro degrees
     *
     * @param lat latitude in micro degrees
     * @param lon longitude in micro degrees
     */
    public EWCoordinate(Integer lat, Integer lon) {
        // If either argument is null, geoPoint stays null and getGeoPoint later falls back to pLat
        // and pLong.
        if (lat != null && lon != null)
            geoPoint = new GeoPoint(lat.intValue(), lon.intValue());
    }

    /**
     * Create with decimal degrees
     *
     * @param lat in decimal degrees
     * @param lon in decimal degrees
     */
    public EWCoordinate(Float lat, Float lon) {
        if (lat != null && lon != null)
            geoPoint = new GeoPoint(lat.floatValue(), lon.floatValue());
    }

    /**
     * Converts pLat and pLong only when no point exists yet; returns null if neither a constructor
     * nor both child values supplied one.
     */
    public GeoPoint getGeoPoint() {
        if (geoPoint == null) {
            if (pLat != null && pLong != null) {
                geoPoint = new GeoPoint(GeoPoint.parseMinDecToMicroDegree(pLat.getValue()),
                        GeoPoint.parseMinDecToMicroDegree(pLong.getValue()));
            }
        }
        return geoPoint;
    }

    public String getLonDMSString() {

        // Whole degrees, then minutes, then rounded seconds: 7.5125 gives 7°, 30.75 minutes, so
        // 30' and round(45.0)=45", i.e. 7° 30' 45". getGeoPoint runs first so the field read on
        // the next line is populated.
        int longDegree = (int) getGeoPoint().getFloatLon();
        float minutes = (geoPoint.getFloatLon() - longDegree) * 60;
        int longMinutes = (int) minutes;
        int longSeconds = Math.round(60 * (minutes - longMinutes));
        return longDegree + "\u00B0 " + longMinutes + "' " + longSeconds + "\"";
    }

    public String getFormattedLonString() {
        String fString = "";

        int longDegree = 0;
        // Empty string when no point can be built; otherwise minutes keep their decimals and use
        // US symbols, so 7.5125 gives 7° 30.75'.
        if (getGeoPoint() != null) {
            longDegree = (int) geoPoint.getFloatLon();
            float minutes = (geoPoint.getFloatLon() - longDegree) * 60;
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
            fString = longDegree + "\u00B0 " + df.format(minutes) + "' ";
        }
        return fString;
    }

    public String getLatDMSString() {

        // Same split as getLonDMSString, applied to latitude.
        int latDegree = (int) getGeoPoint().getFloatLat();
        float minutes = (geoPoint.getFloatLat() - latDegree) * 60;
        int latMinutes = (int) minutes;
        int latSeconds = Math.round(60 * (minutes - latMinutes));
        return latDegree + "\u00B0 " + latMinutes + "' " + latSeconds + "\"";
    }

    public String getFormattedLatString() {
        String fString = "";

        int latDegree = 0;
        if (getGeoPoint() != null) {
            latDegree = (int) geoPoint.getFloatLat();
            float minutes = (geoPoint.getFloatLat() - latDegree) * 60;
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
            fString = latDegree + "\u00B0 " + df.format(minutes) + "' ";
        }
        return fString;
    }

    @Override
    public String getHTMLDetails(Context context) {

        // Reads the field, not getGeoPoint, so a point not yet built from pLat and pLong is shown
        // through their own HTML instead.
        if (geoPoint != null) {
            return geoPoint.toString();
        } else {
            if (pLat != null && pLong != null) {
                return String.format("%s , %s", pLat.getHTMLDetails(context), pLong.getHTMLDetails(context));
            } else {
                return "Keine Koordinaten gefunden";
            }
        }
    }
}
