package de.belvonia.android.commons.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MustacheWebViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public static class Gate {
		/**
		 * The public field supplies {{name}} once the object is set as data.
		 */
		public String name = "Zerben";
	}

	@Test
	public void tplRequestRendersTheAssetWithDataOrTemplateVars() throws Exception {
		// Assets eines Pakets mit assets/gruss.tpl, wie sie die App mitbringen wuerde
		File apk = folder.newFile("tpl.apk");
		// try-with-resources closes the zip, which finishes the entry and the archive before the
		// asset manager opens it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/gruss.tpl"));
			zip.write("Schleuse {{name}}".getBytes("UTF-8"));
		}
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// The overridden getAssets is how the view receives the assets from the zip.
		MustacheWebView view = new MustacheWebView(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		});
		WebViewClient client = view.getWebViewClient();

		view.putTemplateVar("name", "Dörverden");
		assertEquals("Schleuse Dörverden", read(client.shouldInterceptRequest(view, "tpl://templates/gruss")));
		assertEquals("text/html", client.shouldInterceptRequest(view, "tpl://templates/gruss").getMimeType());
		// Once data is set, its field wins over the "name" template variable set earlier.
		view.setData(new Gate());
		assertEquals("Schleuse Zerben", read(client.shouldInterceptRequest(view, "tpl://templates/gruss")));
		// An unknown template name yields null.
		assertNull(client.shouldInterceptRequest(view, "tpl://templates/fehlt"));
		// A URL without the tpl scheme is not handled, so the result is null.
		assertNull(client.shouldInterceptRequest(view, "http://127.0.0.1/gruss"));
	}

	private static String read(WebResourceResponse response) {
		try (Scanner scanner = new Scanner(response.getData(), response.getEncoding())) {
			// The \A delimiter makes the entire stream a single token, decoded with the response's
			// own encoding.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
