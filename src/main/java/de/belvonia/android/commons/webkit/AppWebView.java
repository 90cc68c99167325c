/*
 * A WebView that turns JavaScript on and exposes a bridge object to page scripts as APP, through
 * which the page reports results back to Java. Java code that starts a request can register a
 * one-shot ValueCallback under a numeric id. When the page calls onJSRequestResult with that id,
 * the callback receives the result and is dropped, and then every JSInterfaceListener is told the
 * same id and result. WebView runs bridge methods off the UI thread, so callbacks and listeners
 * are kept in thread-safe collections.
 */
package de.belvonia.android.commons.webkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppWebView extends WebView {
	private static final String TAG = AppWebView.class.getSimpleName();
	/**
	 * A copy-on-write set, so dispatch can iterate while listeners are added or removed, and a
	 * listener added twice is held once.
	 */
	protected final Set<JSInterfaceListener> jsInterfaceListeners = new CopyOnWriteArraySet<JSInterfaceListener>();
	/**
	 * Maps request ids to pending callbacks. Registering an id again replaces its earlier
	 * callback.
	 */
	private final Map<Integer, ValueCallback<String>> jsRequestCallbacks = Collections.synchronizedMap(new HashMap<Integer, ValueCallback<String>>(5));
	
	private static final Map<Integer, JSResult> jsResultMap = new HashMap<Integer, JSResult>(10);
	
	public class JSResult {
		public int id;
		public String value;
	}
	
	public AppWebView(@NonNull Context context) {
		this(context, null);
	}

	public AppWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AppWebView(@NonNull Context context, @Nullable AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);		
		// This runs from the superclass constructor chain, so a subclass override sees its own
		// fields not yet initialized.
		init();
	}

	/**
	 * Init the AppWebView and its settings. If you really want to initialize AppWebview
	 * without enabling Javascript (which is usually needed for AppWebViews) simply overwrite
	 * and set an empty implementation of this method.
	 */
	protected void init() {
		// Remote debugging of page contents is turned on only for debuggable builds on KitKat or
		// newer, where the call exists.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ) {
			setWebContentsDebuggingEnabled( true );
		}

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		addJavascriptInterface(new JSInterface( this ), "APP");
	}

	public void addJSInterfaceListener(@NonNull JSInterfaceListener listener) {
		jsInterfaceListeners.add( listener );
	}

	public void removeJSInterfaceListener(@NonNull JSInterfaceListener listener) {
		jsInterfaceListeners.remove( listener );
	}

	public void registerRequestCallback(int requestID, @NonNull ValueCallback<String> callback) {
		jsRequestCallbacks.put( requestID, callback );
	}

	public void unregisterRequestCallback(int requestID) {
		jsRequestCallbacks.remove( requestID );
	}

	/**
	 * Provides access to the javascript methods on window.APP.
	 */
	public class JSInterface {
		private AppWebView webView;

		public JSInterface(AppWebView webView) {
			this.webView = webView;
		}

		@JavascriptInterface
		public void doEchoTest(String echo) {
			Toast toast = Toast.makeText(webView.getContext(), echo, Toast.LENGTH_SHORT);
			toast.show();
		}

		@JavascriptInterface
		public void onJSMethodResult(String methodName, String result, String[] params) {
			Log.d(TAG, "onJSMethodResult");
		}

		@JavascriptInterface
		public void onJSRequestResult(int id, String result) {
			Log.d(TAG, "onJSRequestResult");

			// A callback fires at most once because it is removed right after delivery. Ids with
			// no callback reach only the listeners.
			if (jsRequestCallbacks.containsKey(id)) {
				jsRequestCallbacks.get(id).onReceiveValue(result);
				jsRequestCallbacks.remove(id);
			}

			// Listeners see every result, including those already handed to a callback.
			for ( JSInterfaceListener listener : jsInterfaceListeners ){
				listener.onJSRequestResult(id, result);
			}

		}
	};

	/**
	 * Interface-Callback for JSInterface.
	 * 
	 */
	public interface JSInterfaceListener {
		/**
		 * Called when a JS-Request was run.
		 * @param id ID of the JS-Request.
		 * @param result Result-String.
		 */
		void onJSRequestResult(int id, String result);

	}
}
