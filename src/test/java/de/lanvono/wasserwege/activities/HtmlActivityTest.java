/*
 * Checks HtmlActivity with HTML passed as an extra: the title, how the HTML is loaded, and where
 * each link scheme is sent. A second test checks that images are fetched from a local HttpServer
 * and handed to the WebView. In that test, other pages and unreachable images are left for the
 * WebView to load. Each test builds the activity through start(), which fills the html and web
 * fields that the assertions read.
 */
package de.lanvono.wasserwege.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Detailseite: Titel und HTML aus den Extras, Links an andere Apps, Bilder ueber den HTTP-Client */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

	/**
	 * The HTML must reach loadDataWithBaseURL unchanged, and the assertion at the loaded data
	 * compares against this exact string.
	 */
	private static final String HTML = "<p>Sperrung, Auskunft: <a href=\"tel:+4930123\">Revierzentrale</a></p>";

	private HtmlActivity html;
	private WebView web;

	@Test
	public void showsTitleAndHtmlContentAndHandsLinksToMailDialerOrViewer() {
		start();
		// The title extra is a string resource id, and the action bar shows its text.
		assertEquals("Verkehrsmeldung", html.getSupportActionBar().getTitle().toString());
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals(HTML, loaded.data);
		assertEquals("text/html", loaded.mimeType);
		// Content given as HTML is loaded as data, so no URL load may have happened.
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// Each shouldOverrideUrlLoading call must return true, so the WebView does not open the
		// link itself. The activity it starts is then consumed in order with
		// getNextStartedActivity.
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:revier@wsa.example"));
		// A mailto link opens a chooser that wraps an ACTION_SEND intent, with the address placed
		// in the EXTRA_EMAIL array.
		Intent chooser = shadowOf(html).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "revier@wsa.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertTrue(client.shouldOverrideUrlLoading(web, "tel:+4930123"));
		Intent dial = shadowOf(html).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:+4930123", dial.getAction() + " " + dial.getData());

		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.elwis.example/karte.html"));
		Intent view = shadowOf(html).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://www.elwis.example/karte.html", view.getAction() + " " + view.getData());
	}

	@Test
	public void imagesAreFetchedWithTheHttpClientAndHandedToTheWebView() throws Exception {
		// Fixed response body: whatever bytes the server sends must come back unchanged from the
		// intercepted response.
		final byte[] png = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13 };
		final List<String> accepts = new ArrayList<>();
		// Port 0 lets the system pick a free port on the loopback address, and the test reads that
		// port back when building base.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> {
			// Each request records its path and Accept header, so the final check sees exactly
			// which requests reached the server.
			accepts.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Accept"));
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			start();
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			WebViewClient client = shadowOf(web).getWebViewClient();
			WebResourceResponse response = client.shouldInterceptRequest(web, base + "schleuse.png");
			assertEquals("image/png", response.getMimeType());
			// The 64-byte buffer is larger than the 12-byte body. copyOf trims it to the count
			// that read returned.
			byte[] data = new byte[64];
			int length = response.getData().read(data);
			assertArrayEquals(png, java.util.Arrays.copyOf(data, length));

			// andere Adressen laedt die WebView selbst, ein nicht erreichbares Bild ebenso
			assertNull(client.shouldInterceptRequest(web, base + "seite.html"));
			// deadUrl gives an address where the image cannot be fetched, so interception returns
			// null and the WebView loads it itself.
			assertNull(client.shouldInterceptRequest(web, AppRun.deadUrl("/foto.jpg")));
			assertEquals("[/schleuse.png image/*]", accepts.toString());
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/**
	 * Builds the generated HtmlActivity_ subclass with a title resource id and the HTML extra,
	 * then keeps the activity and its WebView for the assertions.
	 */
	private void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity_.class)
				.putExtra("title", R.string.title_tab_ftm_detail).putExtra("htmlcontent", HTML);
		html = Robolectric.buildActivity(HtmlActivity_.class, intent).setup().get();
		web = (WebView) html.findViewById(R.id.html_text);
	}
}
