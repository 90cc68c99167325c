/*
 * Wraps calls into the OpenLayers library running in an OL3MapView page. Projection conversions
 * are sent as JavaScript expressions through JSHelper, each tagged with a fresh request id from
 * the view, and their results arrive asynchronously at the given ValueCallback. setZoom sends a
 * command without a result. Each instance registers itself as a chrome client of the view on
 * construction and unregisters in finalize.
 */
package de.lanvono.wasserwege.openlayers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import de.belvonia.android.commons.webkit.JSHelper;

import java.util.Arrays;

public class OpenLayersAPI extends WebChromeClient {

    private static final String TAG = OpenLayersAPI.class.getSimpleName();
    private final OL3MapView mapView;

    public OpenLayersAPI(OL3MapView mapView) {
        this.mapView = mapView;

        // Registration makes the view forward its chrome events to this instance.
        this.mapView.addWebChromeClient(this);

    }

    @Override
    protected void finalize() throws Throwable {
        this.mapView.removeWebChromeClient(this);
        super.finalize();
    }

    public void toLatLng(@Nullable ValueCallback<String> callback, @NonNull double[] coord, @NonNull String projection) {
        // Arrays.toString gives JavaScript array syntax; for {1.0, 2.0} and EPSG:3857 the command
        // is ol.proj.toLonLat([1.0, 2.0],'EPSG:3857'). The projection goes into single quotes
        // unescaped.
        String jsCmd = String.format("ol.proj.toLonLat(%s,'%s')", Arrays.toString(coord), projection);
        JSHelper.runJavaScriptForResult(callback, mapView, mapView.createRequestId(), jsCmd);
    }

    public void toLatLng(@Nullable ValueCallback<String> callback, @NonNull double[] coord) {
        // Defaults to EPSG:3857 as the source projection.
        toLatLng(callback, coord, "EPSG:3857");
    }

    public void fromLatLng(@Nullable ValueCallback<String> callback, @NonNull LatLng coord, @NonNull String projection) {
        // The LatLng text from toString(true) is inserted as the coordinate argument.
        String jsCmd = String.format("ol.proj.fromLonLat(%s,'%s')", coord.toString(true), projection);
        JSHelper.runJavaScriptForResult(callback, mapView, mapView.createRequestId(), jsCmd);
    }

    public void fromLatLng(@Nullable ValueCallback<String> callback, @NonNull LatLng coord) {
        fromLatLng(callback, coord, "EPSG:3857");
    }


    public void fromLatLng(@Nullable ValueCallback<String> callback, @NonNull double[] coord, @NonNull String projection) {
        String jsCmd = String.format("ol.proj.fromLonLat(%s,'%s')", Arrays.toString(coord), projection);
        JSHelper.runJavaScriptForResult(callback, mapView, mapView.createRequestId(), jsCmd);
    }

    public void fromLatLng(@Nullable ValueCallback<String> callback, @NonNull double[] coord) {
        fromLatLng(callback, coord, "EPSG:3857");
    }

    public void setZoom(int zoomLevel) {
        // Uses the page's APP.Map.mapView object; %d writes the level as an integer.
        String jsCmd = String.format("APP.Map.mapView.setZoom(%d)", zoomLevel);
        JSHelper.runJavaScript(this.mapView, jsCmd);
    }

}
