package de.lanvono.wasserwege.openlayers;

/**
 * Position aus Breite und Laenge
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Values are stored as given, with no range check on the degrees.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * JavaScript-Array mit den Werten in der Reihenfolge des Konstruktors (die Aufrufer uebergeben sie so, wie OpenLayers sie erwartet)
     */
    public String toString(boolean lonLat) {
        return "[" + latitude + "," + longitude + "]";
    }
}
