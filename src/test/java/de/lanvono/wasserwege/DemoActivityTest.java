/*
 * Tests DemoActivity's button and the replies it gets from its map view. ScriptWebView records
 * each evaluated script in its static SCRIPTS list, so the test can compare the two conversion
 * requests with ids 0 and 1. The page's replies are then fed in through the "APP" interface,
 * because no JavaScript runs, and the log lines show that both the callbacks and the activity's
 * listener were reached.
 */
package de.lanvono.wasserwege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import de.belvonia.android.commons.webkit.AppWebView;
import de.lanvono.wasserwege.openlayers.OL3MapView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class DemoActivityTest {

	/** Knopf: beide Umrechnungen an die Seite; deren Antworten ueber APP.onJSRequestResult erreichen Callback und Listener */
	@Test
	public void buttonSendsConversionsAndPageResultsReachCallbacksAndListener() {
		DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
		OL3MapView map = (OL3MapView) activity.findViewById(R.id.ol3MapView);
		// SCRIPTS is static and may already contain scripts evaluated during setup, so it is
		// cleared first.
		ScriptWebView.SCRIPTS.clear();

		activity.findViewById(R.id.button).performClick();
		assertEquals(Arrays.asList(
				"APP.onJSRequestResult(0,JSON.stringify(ol.proj.toLonLat([572738.2150092511, 6018646.066262919],'EPSG:25832')));",
				"APP.onJSRequestResult(1,JSON.stringify(ol.proj.fromLonLat([10.118026857965598,54.310506307750856],'EPSG:25832')));"),
				ScriptWebView.SCRIPTS);

		// die Seite antwortet (JavaScript laeuft unter Robolectric nicht)
		AppWebView.JSInterface page = (AppWebView.JSInterface) shadowOf(map).getJavascriptInterface("APP");
		// Clearing the log makes the counts below include only lines written because of these two
		// replies.
		ShadowLog.clear();
		page.onJSRequestResult(0, "[10.118,54.31]");
		page.onJSRequestResult(1, "[572738.2,6018646.1]");
		// Each reply must reach its callback, which logs under the tag "test".
		assertEquals(2, ShadowLog.getLogsForTag("test").stream().filter(l -> l.msg.equals("onReceiveValue")).count());
		// The activity's listener must also log each reply under its own tag.
		assertEquals(2, ShadowLog.getLogsForTag("DemoActivity").stream().filter(l -> l.msg.equals("onJSRequestResult")).count());
	}
}
