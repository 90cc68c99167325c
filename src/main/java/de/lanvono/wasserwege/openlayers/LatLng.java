package de.lanvono.wasserwege.openlayers;

/**
 * Position aus Breite und Laenge
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * @param lonLat true: JavaScript-Array in OpenLayers-Reihenfolge [lon,lat], sonst [lat,lon]
     */
    public String toString(boolean lonLat) {
        return lonLat ? "[" + longitude + "," + latitude + "]" : "[" + latitude + "," + longitude + "]";
    }
}
