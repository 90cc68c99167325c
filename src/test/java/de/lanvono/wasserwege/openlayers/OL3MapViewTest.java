/*
 * Builds an OL3MapView on the application context with the ScriptWebView shadow recording every
 * script the view sends to its page. The tests check the showPois call built from markers, the
 * GeoJSON that the "APP" JavaScript interface returns, and that clients added through
 * addWebViewClient receive page events. Scripts are cleared after construction, so only the calls
 * made by the tests remain.
 */
package de.lanvono.wasserwege.openlayers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.lanvono.wasserwege.ScriptWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Was OL3MapView der Seite uebergibt */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class OL3MapViewTest {

	private OL3MapView view;

	@Before
	public void createMapView() {
		view = new OL3MapView(RuntimeEnvironment.getApplication());
		ScriptWebView.SCRIPTS.clear();
	}

	@Test
	public void showPoisEscapesTitlesAndTextsForTheStringLiterals() throws Exception {
		// The first marker has a null text, and its entry below has six elements instead of seven,
		// so a null text is left out.
		view.addMarkers(asList(
				new MarkerOptions("6-1", "6", new LatLng(52.5, 13.25), "schleusenicon", "Schleuse \"Alt\\Neu\"", null),
				new MarkerOptions("3-2-5", "3", new LatLng(50.0, 7.5), "baustellenicon", "Rhein", "Zeile 1\r\n\"Zeile\" 2")));
		// Each entry holds id, the second value as an unquoted number, longitude, latitude, icon,
		// title and text. Quotes and backslashes are escaped, and CR and LF become \r\n inside the
		// string literals.
		assertEquals(asList("showPois([[\"6-1\",6,13.25,52.5,\"schleusenicon\",\"Schleuse \\\"Alt\\\\Neu\\\"\"],"
				+ "[\"3-2-5\",3,7.5,50.0,\"baustellenicon\",\"Rhein\",\"Zeile 1\\r\\n\\\"Zeile\\\" 2\"]])"), ScriptWebView.SCRIPTS);

		// die Seite holt dieselben Marker als GeoJSON: Laenge vor Breite
		Object app = shadowOf(view).getJavascriptInterface("APP");
		Method getMarkers = app.getClass().getMethod("getMarkers");
		// setAccessible lets the reflective call work even if the interface class is not public.
		getMarkers.setAccessible(true);
		// The GeoJSON coordinates are ordered longitude, then latitude.
		assertTrue(((String) getMarkers.invoke(app)).contains("\"coordinates\":[13.25,52.5]}"));
	}

	/** mit addWebViewClient angemeldete Clients hoeren die Seitenereignisse mit */
	@Test
	public void addedWebViewClientsHearPageFinished() {
		final List<String> finished = new ArrayList<>();
		view.addWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView w, String url) {
				finished.add(url);
			}
		});
		// The event goes to the view's own client, so the added client can only hear it by being
		// forwarded from there.
		shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/openlayers/index.html");
		assertEquals(asList("file:///android_asset/openlayers/index.html"), finished);
	}
}
