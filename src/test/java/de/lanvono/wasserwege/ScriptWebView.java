package de.lanvono.wasserwege;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** WebView-Schatten, der alle an die Seite gegebenen Skripte mitschreibt (ShadowWebView merkt sich nur das letzte) */
@Implements(WebView.class)
public class ScriptWebView extends ShadowWebView {

	/**
	 * Static, so it keeps growing across tests in one JVM. Tests clear it before they compare
	 * exact script lists.
	 */
	public static final List<String> SCRIPTS = new ArrayList<>();

	@Implementation
	@Override
	protected void evaluateJavascript(String script, ValueCallback<String> callback) {
		SCRIPTS.add(script);
		super.evaluateJavascript(script, callback);
	}
}
