package de.lanvono.wasserwege.openlayers;

public interface OnMarkerClickedListener {
    void onMarkerClicked(String markerId);
}
