/*
 * A WebView whose client answers requests for tpl: URLs with Mustache templates rendered from the
 * app's assets. The view passes template variables and a data object on to its client, which holds
 * them. When the page asks for a tpl: resource, the client compiles the matching asset with
 * JMustache. It runs the template against the data object if one is set, or else against the
 * variable map, and returns the resulting HTML. Any other request, or a template that fails to
 * load, falls through to the default loading.
 */
package de.belvonia.android.commons.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MustacheWebView extends WebView {
	private MustacheWebViewClient webViewClient = null;

	public MustacheWebView(Context context) {
		this(context, null);
	}

	public MustacheWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MustacheWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The client is created and installed here, so the forwarding methods below can always
		// reach it.
		webViewClient = new MustacheWebViewClient();
		setWebViewClient( webViewClient );
	}
	
	public void putTemplateVar(String key, String value){
		webViewClient.putTemplateVar(key, value);
	}
	
	public void setData(Object templateDataObject){
		webViewClient.setData(templateDataObject);
	}
	
	public Object getData(){
		return webViewClient.getData();
	}
	
	public MustacheWebViewClient getMustacheWebViewClient(){
		return webViewClient;
	}

	public class MustacheWebViewClient extends WebViewClient {
		private Object tplData = null;
		/**
		 * Synchronized because puts may come from the UI thread while shouldInterceptRequest reads
		 * the map on a WebView worker thread. It starts with one preset entry.
		 */
		private Map<String, String> templateVars = Collections.synchronizedMap(new HashMap<String, String>(10));
		
		public MustacheWebViewClient() {
			templateVars.put("Test", "Blub");
		}
		
		public void putTemplateVar(String key, String value){
			templateVars.put(key, value);
		}
		
		public void setData(Object templateDataObject){
			// Once this is non-null, it replaces the variable map entirely as the template's
			// context.
			tplData = templateDataObject;
		}
		
		public Object getData(){
			return tplData;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse result = null;
			Uri requestUri = Uri.parse( url );

			if (requestUri.getScheme().equals("tpl")) {
				result = parseTemplate(view, requestUri);
			}
			
			// A null response here means the URL was not tpl: or rendering failed, so WebView's
			// default handling decides.
			if ( null == result ) {
				result = super.shouldInterceptRequest(view, url);
			}
			
			return result;
		}
		
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private WebResourceResponse parseTemplate(WebView view, Uri requestUri){
			Mustache.Compiler compiler = Mustache.compiler();
			WebResourceResponse result = null;
			String filename =  requestUri.getLastPathSegment() + ".tpl";
			
			AssetManager assets = getContext().getAssets();
			InputStream is;
			try {
				is = assets.open( filename );
				Reader reader = new InputStreamReader(is);
				Writer writer = new StringWriter(100);
				
				Template template = compiler.compile(reader);
				// Closing the reader also closes the asset stream. The template is already fully
				// compiled at this point.
				reader.close();

				if (tplData != null) {
					template.execute(tplData, writer);
				} else {
					template.execute(templateVars, writer);
				}
				
				String html = writer.toString();
				// Encoded as UTF-8 to match the charset declared in the response.
				InputStream htmlStream = new ByteArrayInputStream(html.getBytes("UTF-8"));
				result = new WebResourceResponse("text/html", "utf-8", htmlStream);
				
			} catch (IOException e) {
				// Failures are only printed, and the method then returns null.
				e.printStackTrace();
			}
			
			return result;
		}
	}
}
