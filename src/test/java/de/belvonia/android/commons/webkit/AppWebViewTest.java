/*
 * Tests the round trip of a JavaScript request. JSHelper evaluates a wrapped expression, and the
 * page replies through the "APP" interface. The callback must fire once per request id, while
 * every registered listener sees every reply.
 */
package de.belvonia.android.commons.webkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewTest {

	@Test
	public void jsRequestResultReachesItsCallbackOnceAndEveryListener() {
		AppWebView view = new AppWebView(RuntimeEnvironment.getApplication());
		final List<String> calls = new ArrayList<String>();
		for (final String name : new String[] { "l1", "l2" }) {
			view.addJSInterfaceListener(new AppWebView.JSInterfaceListener() {
				@Override
				public void onJSRequestResult(int id, String result) {
					calls.add(name + " " + id + " " + result);
				}
			});
		}
		// Id 7 tags the request. The expression is wrapped in JSON.stringify and routed back
		// through APP.onJSRequestResult.
		JSHelper.runJavaScriptForResult(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				calls.add("callback " + value);
			}
		}, view, 7, "map.getZoom()");
		assertEquals("APP.onJSRequestResult(7,JSON.stringify(map.getZoom()));", shadowOf(view).getLastEvaluatedJavascript());

		// was die Seite ueber window.APP aufruft
		AppWebView.JSInterface app = (AppWebView.JSInterface) shadowOf(view).getJavascriptInterface("APP");
		app.onJSRequestResult(7, "12");
		// A second reply with the same id reaches the listeners, but not the callback, which has
		// already been used.
		app.onJSRequestResult(7, "13");
		// Sorting removes any dependence on the order in which the callback and the listeners are
		// called.
		Collections.sort(calls);
		assertEquals("[callback 12, l1 7 12, l1 7 13, l2 7 12, l2 7 13]", calls.toString());
	}
}
