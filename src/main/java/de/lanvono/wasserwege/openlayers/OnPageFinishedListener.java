package de.lanvono.wasserwege.openlayers;

/**
 * Called each time OL3MapView's page finishes loading, right after the view is made visible.
 */
public interface OnPageFinishedListener {
    void onPageFinished();
}
