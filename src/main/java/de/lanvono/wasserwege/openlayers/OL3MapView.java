package de.lanvono.wasserwege.openlayers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.belvonia.android.commons.webkit.AppWebView;
import de.belvonia.android.commons.webkit.JSHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OL3MapView extends AppWebView {


    private static final String TAG = OL3MapView.class.getSimpleName();

    /**
     * Guarded by this view's monitor; replaced wholesale by addMarkers and read by
     * JSInterface.getMarkers.
     */
    private final List<Marker> markers = new ArrayList<>(10);

    /**
     * Sets ignore duplicate registrations, and their iteration order, which is the fan-out order,
     * is unspecified.
     */
    private final Set<WebChromeClient> webChromeClients = new HashSet<>(10);
    private final Set<WebViewClient> webViewClients = new HashSet<>(10);

    private OnPageFinishedListener onPageFinishedListener = null;
    private OnMarkerClickedListener onMarkerClickedListener = null;
    private OnMapBoundingboxChangedListener onMapBoundingboxChangedListener = null;
    /**
     * Plain counter starting at 0; it is not synchronized.
     */
    private int requestIdSeq = 0;

    public OL3MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OL3MapView(@NonNull Context context) {
        this(context, null);
    }

    public OL3MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Calls super directly because this class's own overrides throw.
        super.setWebViewClient(new OL3WebViewClient());
        super.setWebChromeClient(new OL3WebChromeClient());

        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);

        addJavascriptInterface(new JSInterface(this), "OL3MapView");
        // The bridge is exposed under two names, each with its own instance.
        addJavascriptInterface(new JSInterface(this), "APP");

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        // Kept hidden until OL3WebViewClient.onPageFinished makes the view visible.
        setVisibility(INVISIBLE);
        loadUrl("file:///android_asset/openlayers/index.html");
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Blocks replacement of the internal client, which all forwarding depends on.
        throw new UnsupportedOperationException("Use addWebViewClient(WebViewClient) instead!");
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        throw new UnsupportedOperationException("Use addWebChromeClient(WebChromeClient) instead!");
    }

    public void addWebViewClient(@NonNull WebViewClient client) {
        webViewClients.add(client);
    }

    public void removeWebViewClient(@NonNull WebViewClient client) {
        webViewClients.remove(client);
    }

    public void addWebChromeClient(@NonNull WebChromeClient client) {
        webChromeClients.add(client);
    }

    public void removeWebChromeClient(@NonNull WebChromeClient client) {
        webChromeClients.remove(client);
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener){
        this.onPageFinishedListener = listener;
    }

    public void setOnMarkerClickedListener(OnMarkerClickedListener listener){
        this.onMarkerClickedListener = listener;
    }

    public void setOnMapBoundingboxChangedListener(OnMapBoundingboxChangedListener listener){
        this.onMapBoundingboxChangedListener = listener;
    }

    /**
     * Escapes a value for use inside a double-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            // A null value stays null, and the callers' concatenation then writes the text null
            // inside the quotes.
            return null;
        }
        // Backslashes are escaped first so that the backslashes added for quotes and newlines are
        // not doubled again; for example a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds a JavaScript array literal with one inner array per marker in the order id, type,
     * lon, lat, icon, title, optional description. Example: id "7", type "2", lat 52.5, lon 13.4,
     * icon "a.png", title "T" and no description give [["7",2,13.4,52.5,"a.png","T"]]. A null list
     * gives null.
     */
    private String generatePoiArray(List<Marker> markers) {
        if (markers == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (Marker marker : markers) {
            // The buffer is longer than "[" only after the first marker, so commas go only between
            // entries.
            if (sb.length()>1){
                sb.append(",");
            }
            sb.append("[");
            sb.append("\""+escapeJs(marker.getId())+"\"");
            sb.append(",");
            // Type is written unquoted, so it must already be a valid JavaScript expression.
            sb.append(marker.getType());
            sb.append(",");
            // Longitude precedes latitude, the order the page expects.
            sb.append(marker.getPosition().longitude);
            sb.append(",");
            sb.append(marker.getPosition().latitude);
            sb.append(",");
            sb.append("\""+escapeJs(marker.getIcon())+"\"");
            sb.append(",");
            sb.append("\""+escapeJs(marker.getTitle())+"\"");
            if (marker.getDescription() != null) {
                sb.append(",");
                sb.append("\""+escapeJs(marker.getDescription())+"\"");
            }
            sb.append("]");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Replaces the previous markers instead of adding to them; holding the monitor keeps
     * getMarkers from seeing a half-built list. The returned list is the internal one.
     */
    public synchronized List<Marker> addMarkers(List<MarkerOptions> optionList){
        this.markers.clear();
        for (MarkerOptions option : optionList) {
            Marker newMarker = new Marker(option);
            this.markers.add(newMarker);
        }

        String javaScriptPoiArray = generatePoiArray(this.markers);

        runJavaScript("showPois(" + javaScriptPoiArray + ")");
        return this.markers;
    }

    public synchronized void removeAllMarkers() {
        this.markers.clear();
        runJavaScript("removeAll()");
    }

    public void showCurrentPosition(double lat, double lon) {
        // The arguments arrive as lat, lon but are passed to the page as lon, lat.
        runJavaScript("showCurrentPosition(" + lon + "," + lat + ")");
    }

    public void removeCurrentPosition() {
        runJavaScript("removeCurrentPosition()");
    }

    public void setCenterWithLonLat(double lat, double lon) {
        // Same swap as showCurrentPosition: the page receives longitude first.
        runJavaScript("setCenterWithLonLat(" + lon + "," + lat + ")");
    }

    public void setZoomLevel(int level) {
        runJavaScript("setZoomLevel(" + level + ")");
    }

    public void runJavaScript(@NonNull String jsSrc) {
        JSHelper.runJavaScript(this, jsSrc);
    }

    protected void callJavaScript(@NonNull String method, @NonNull Object... params) {
        JSHelper.callJavaScript(this, method, params);
    }

    public OpenLayersAPI getApi() {
        return new OpenLayersAPI(this);
    }

    public int createRequestId() {
        // Post-increment, so the first id handed out is 0.
        return requestIdSeq++;
    }

    public interface OL3JSInterfaceListener extends JSInterfaceListener {
        /**
         * Returning true stops notifyMarkerClicked from asking further listeners.
         */
        boolean onMarkerClicked(@NonNull AppWebView w, int[] pixel, String features);
    }

    /**
     * Its annotated methods are called from the page on the WebView's JavaScript thread, not the
     * UI thread.
     */
    private class JSInterface extends AppWebView.JSInterface {
        private OL3MapView mapView;

        public JSInterface(OL3MapView mapView) {
            super(mapView);
            this.mapView = mapView;
        }

        @JavascriptInterface
        public String getMarkers() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{");
            stringBuilder.append("\"type\": \"FeatureCollection\",");
            stringBuilder.append("\"crs\": { \"type\": \"name\", \"properties\": { \"name\": \"urn:ogc:def:crs:EPSG::25832\" } },");
            stringBuilder.append("\"features\": [");

            // Feature ids start at 1 in list order, and the same counter decides when a comma is
            // needed.
            int i = 1;
            // die Seite fragt auf ihrem eigenen Thread, waehrend die App die Marker neu setzen kann
            synchronized (OL3MapView.this) {
                for (Marker marker : markers) {
                    if (i > 1){
                        stringBuilder.append(",");
                    }
                    toGeoJSON(stringBuilder, marker, i++);
                }
            }
            stringBuilder.append("]}");

            return stringBuilder.toString();
        }

        @JavascriptInterface
        public boolean notifyMarkerClicked(int[] pixel, String features) {
            Toast.makeText(getContext(), "notifyMarkerClicked", Toast.LENGTH_LONG).show();
            for (JSInterfaceListener listener : jsInterfaceListeners) {
                if(listener instanceof OL3JSInterfaceListener){
                    boolean result = ((OL3JSInterfaceListener) listener).onMarkerClicked(mapView, pixel, features);
                    if (result) return true;
                }

            }

            return false;
        }

        /**
         * Each feature carries its running id, a count of 1 and a Point geometry with [lon, lat]
         * coordinates.
         */
        private void toGeoJSON(@NonNull StringBuilder sb, @NonNull Marker marker, int id) {
            sb.append("{");
            sb.append("\"type\":\"Feature\",");
            sb.append("\"properties\":{");

            // meta
            sb.append("\"id\": "+id+",");
            sb.append("\"count\":1"); // visible number of markers

            sb.append("},");

            sb.append("\"geometry\":{");
            // geometry
            sb.append("\"type\":\"Point\",");
            LatLng pos = marker.getPosition();
            sb.append("\"coordinates\":");
            sb.append("["+pos.longitude+","+pos.latitude+"]");
            sb.append("}");

            sb.append("}");


        }

    }

    private class OL3WebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        /**
         * Every registered client is called, and the results are ORed, so true means at least one
         * client handled the alert.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(TAG, String.format("onJsAlert(%s,%s,%s,%s)", view, url, message, result));

            boolean retValue = false;

            for (WebChromeClient client : OL3MapView.this.webChromeClients) {
                retValue |= client.onJsAlert(view, url, message, result);
            }

            return retValue;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d(TAG, String.format("onJsPrompt(%s,%s,%s,%s,%s)", view, url, message, defaultValue, result));

            boolean retValue = false;

            // Same fan-out as onJsAlert: all clients run, and any true result wins.
            for (WebChromeClient client : OL3MapView.this.webChromeClients) {
                retValue |= client.onJsPrompt(view, url, message, defaultValue, result);
            }

            return retValue;
        }


        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d(TAG,"onConsoleMessage");
            String logMsg = String.format("%s @line %d: %s", cm.sourceId(), cm.lineNumber(), cm.message());
            switch (cm.messageLevel()) {
                case TIP:
                    Log.i(TAG, logMsg);
                    break;
                case LOG:
                    Log.v(TAG, logMsg);
                    break;
                case WARNING:
                    Log.w(TAG, logMsg);
                    break;
                case ERROR:
                    Log.e(TAG, logMsg);
                    break;
                case DEBUG:
                    Log.d(TAG, logMsg);
                    break;
                default:
                    Log.v(TAG, logMsg);
                    break;
            }

            return true;
        }
    }

    private class OL3WebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Each forwarding callback runs super first and then every registered client.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG,"onReceivedError");
            for (WebViewClient client : OL3MapView.this.webViewClients) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG,"onPageStarted");
            for (WebViewClient client : OL3MapView.this.webViewClients) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // XXX check here if order of callbacks change!
            super.onPageFinished(view, url);
            Log.d(TAG,"onPageFinished");
            for (WebViewClient client : OL3MapView.this.webViewClients) {
                client.onPageFinished(view, url);
            }

            // The view is normally this map, so the visibility and listener step runs after all
            // registered clients.
            if (view instanceof OL3MapView) {
                onPageFinished((OL3MapView) view, url);
            }
        }

        private void onPageFinished(OL3MapView view, String url) {
            Log.d(TAG, "onPageFinished(OL3MapView)");

            // make visible
            setVisibility(VISIBLE);
            if (OL3MapView.this.onPageFinishedListener != null){
                OL3MapView.this.onPageFinishedListener.onPageFinished();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d(TAG, "onLoadResource");
            for (WebViewClient client : OL3MapView.this.webViewClients) {
                client.onLoadResource(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.d(TAG,"shouldInterceptRequest");
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG,"shouldOverrideUrlLoading");

            if (url.startsWith("app://OpenLink/")) {
                if(OL3MapView.this.onMarkerClickedListener != null) {
                    String markerId = url.substring(url.lastIndexOf('/') + 1);
                    // With no listener or an empty id, the URL falls through to the default
                    // handling below.
                    if (markerId != null && !markerId.equals("")) {
                        OL3MapView.this.onMarkerClickedListener.onMarkerClicked(markerId);
                        return true;
                    }
                }

            } else if (url.startsWith("app://testSendBoundingBox")){
                try {
                    URL urlTest = new URL("http://"+ url);
                    String querry =  urlTest.getQuery();
                    String[] params = querry.split("&");
                    // Parameters are read by position, not by name: the query must list minX,
                    // minY, maxX and maxY in that order. For example, minX=1&minY=2&maxX=3&maxY=4
                    // gives 1, 2, 3, 4.
                    String minX = params[0].split("=")[1];
                    String minY = params[1].split("=")[1];
                    String maxX = params[2].split("=")[1];
                    String maxY = params[3].split("=")[1];
                    if (OL3MapView.this.onMapBoundingboxChangedListener != null) {
                        OL3MapView.this.onMapBoundingboxChangedListener.onBoundingboxChanged(Double.parseDouble(minX), Double.parseDouble(minY), Double.parseDouble(maxX), Double.parseDouble(maxY));
                    }
                    // The navigation is consumed even when no bounding-box listener is set.
                    return true;
                } catch (MalformedURLException e) {
                }
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    }

}
