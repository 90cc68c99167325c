package de.lanvono.wasserwege.openlayers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import de.belvonia.android.commons.webkit.AppWebView;
import de.lanvono.wasserwege.ScriptWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Was OL3MapView und OpenLayersAPI der Seite uebergeben und was ueber window.APP zurueckkommt */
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
	public void showPoisEscapesTitlesAndTextsForTheStringLiterals() {
		view.addMarkers(asList(
				new MarkerOptions("6-1", "6", new LatLng(52.5, 13.25), "schleusenicon", "Schleuse \"Alt\\Neu\"", null),
				new MarkerOptions("3-2-5", "3", new LatLng(50.0, 7.5), "baustellenicon", "Rhein", "Zeile 1\r\n\"Zeile\" 2")));
		assertEquals(asList("showPois([[\"6-1\",6,13.25,52.5,\"schleusenicon\",\"Schleuse \\\"Alt\\\\Neu\\\"\"],"
				+ "[\"3-2-5\",3,7.5,50.0,\"baustellenicon\",\"Rhein\",\"Zeile 1\\r\\n\\\"Zeile\\\" 2\"]])"), ScriptWebView.SCRIPTS);
	}

	@Test
	public void openLayersApiResultsComeBackThroughWindowAppToCallbackAndListeners() {
		final List<String> results = new ArrayList<>();
		view.addJSInterfaceListener((id, result) -> results.add("listener " + id + " " + result));
		OpenLayersAPI api = view.getApi();
		api.fromLatLng(value -> results.add("from " + value), new LatLng(52.5, 13.25));
		api.toLatLng(value -> results.add("to " + value), new double[] { 572738.5, 6018646.0 }, "EPSG:25832");
		api.setZoom(7);
		assertEquals(asList("APP.onJSRequestResult(0,JSON.stringify(ol.proj.fromLonLat([13.25,52.5],'EPSG:3857')));",
				"APP.onJSRequestResult(1,JSON.stringify(ol.proj.toLonLat([572738.5, 6018646.0],'EPSG:25832')));",
				"APP.Map.mapView.setZoom(7)"), ScriptWebView.SCRIPTS);

		// die Seite antwortet in anderer Reihenfolge
		AppWebView.JSInterface app = (AppWebView.JSInterface) shadowOf(view).getJavascriptInterface("APP");
		app.onJSRequestResult(1, "[10.11,54.31]");
		app.onJSRequestResult(0, "[1475556.8,6891041.6]");
		assertEquals(asList("to [10.11,54.31]", "listener 1 [10.11,54.31]", "from [1475556.8,6891041.6]",
				"listener 0 [1475556.8,6891041.6]"), results);
	}
}
