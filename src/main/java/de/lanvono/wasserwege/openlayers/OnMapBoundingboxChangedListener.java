package de.lanvono.wasserwege.openlayers;

/**
 * Receives the visible map extent that OL3MapView parses from a bounding-box URL.
 */
public interface OnMapBoundingboxChangedListener {
    void onBoundingboxChanged(double minLon, double minLat, double maxLon, double maxLat);
}
