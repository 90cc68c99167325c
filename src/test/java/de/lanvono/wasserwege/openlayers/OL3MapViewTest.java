package de.lanvono.wasserwege.openlayers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import de.lanvono.wasserwege.ScriptWebView;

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
	public void showPoisEscapesTitlesAndTextsForTheStringLiterals() {
		view.addMarkers(asList(
				new MarkerOptions("6-1", "6", new LatLng(52.5, 13.25), "schleusenicon", "Schleuse \"Alt\\Neu\"", null),
				new MarkerOptions("3-2-5", "3", new LatLng(50.0, 7.5), "baustellenicon", "Rhein", "Zeile 1\r\n\"Zeile\" 2")));
		assertEquals(asList("showPois([[\"6-1\",6,13.25,52.5,\"schleusenicon\",\"Schleuse \\\"Alt\\\\Neu\\\"\"],"
				+ "[\"3-2-5\",3,7.5,50.0,\"baustellenicon\",\"Rhein\",\"Zeile 1\\r\\n\\\"Zeile\\\" 2\"]])"), ScriptWebView.SCRIPTS);
	}
}
