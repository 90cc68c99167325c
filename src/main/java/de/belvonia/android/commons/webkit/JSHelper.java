package de.belvonia.android.commons.webkit;

import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Helper for running JavaScript in a WebView.
 */
public class JSHelper {

	/**
	 * Runs the given JavaScript in the WebView (on the UI thread).
	 */
	public static void runJavaScript(@NonNull final WebView webView, @NonNull final String js) {
		// A WebView must be used on the main thread; calls from other threads are posted there and
		// run again.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					runJavaScript(webView, js);
				}
			});
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat the script runs without loading a URL, and its result is discarded;
			// older versions use a javascript: URL.
			webView.evaluateJavascript(js, null);
		} else {
			webView.loadUrl("javascript:" + js);
		}
	}

	/**
	 * Calls the JavaScript function method(p1,p2,...). Strings (and other objects) are passed
	 * as quoted string literals, numbers and booleans as they are, null as null.
	 */
	public static void callJavaScript(@NonNull WebView webView, @NonNull String method, Object... params) {
		StringBuilder sb = new StringBuilder(method).append('(');
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				Object p = params[i];
				// Example: params 1, a"b and null give f(1,"a\"b",null).
				if (p == null || p instanceof Number || p instanceof Boolean) {
					sb.append(p);
				} else {
					sb.append('"').append(escape(p.toString())).append('"');
				}
			}
		}
		runJavaScript(webView, sb.append(')').toString());
	}

	/**
	 * Runs the given JavaScript expression; its result (JSON.stringify'd) comes back through
	 * window.APP.onJSRequestResult(requestId, result) to the callback and the JSInterfaceListeners
	 * of the AppWebView.
	 */
	public static void runJavaScriptForResult(@Nullable ValueCallback<String> callback, @NonNull AppWebView webView,
			int requestId, @NonNull String js) {
		if (callback != null) {
			webView.registerRequestCallback(requestId, callback);
		}
		// js is inserted as it stands, so it must be a single expression; the callback is
		// registered first so an early result finds it.
		runJavaScript(webView, "APP.onJSRequestResult(" + requestId + ",JSON.stringify(" + js + "));");
	}

	private static String escape(String s) {
		// Backslashes are escaped first, otherwise the backslashes added before quotes would be
		// doubled.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
