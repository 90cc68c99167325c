/*
 * Checks the navigation drawer and the offline start of MainActivity. Before each test, the
 * services point nowhere, so every startup ends with the gate service alert that startMain waits
 * for. The help, imprint and privacy entries must each start HtmlActivity_ with the matching title
 * and asset page. That page's own heading is checked against the title. With no active network, a
 * no-internet alert appears, and its close button dismisses it.
 */
package de.lanvono.wasserwege.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.Button;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerTest {

	@Before
	public void deadServices() throws Exception {
		// With no reachable service, the startup refresh fails and shows the
		// "Schleuseninformationen" alert that startMain waits for.
		AppRun.pointServicesNowhere();
	}

	/** Hilfe, Impressum, Datenschutz: HtmlActivity_ mit Titel und der eigenen Seite aus den Assets */
	@Test
	public void drawerOpensHelpImprintAndPrivacyPages() throws Exception {
		MainActivity main = startMain();
		// Robolectric reports a network by default, so the no-internet alert must not be among the
		// shown dialogs here.
		assertNull(alertTitled(main.getString(R.string.no_internet_title)));
		NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
		// The four arrays run in parallel: entry i should show titles[i], load pages[i], and that
		// page should contain words[i].
		int[] items = { R.id.navdrawer_help, R.id.navdrawer_impressum, R.id.navdrawer_privacy };
		String[] titles = { "Hilfe", "Impressum", "Datenschutz" };
		String[] pages = { "hintsIphone.html", "impressum_phone.html", "disclaimer.html" };
		String[] words = { "Filter", "ELWIS", "Standort" };
		for (int i = 0; i < items.length; i++) {
			// Fires the drawer entry and takes the activity it started, so each pass of the loop
			// sees only its own intent.
			drawer.getMenu().performIdentifierAction(items[i], 0);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(HtmlActivity_.class.getName(), intent.getComponent().getClassName());

			HtmlActivity html = Robolectric.buildActivity(HtmlActivity_.class, intent).setup().get();
			assertEquals(titles[i], html.getSupportActionBar().getTitle().toString());
			WebView web = (WebView) html.findViewById(R.id.html_text);
			assertEquals("file:///android_asset/html/" + pages[i], shadowOf(web).getLastLoadedUrl());
			// Reads the asset itself to check that it exists and that its h1 equals the expected
			// title. The page name is used as the failure message.
			try (InputStream in = html.getAssets().open("html/" + pages[i])) {
				String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(pages[i], page.contains("<h1>" + titles[i] + "</h1>") && page.contains(words[i]));
			}
		}
	}

	/** Ohne Netz: Hinweis mit Symbol, Titel, Text und Schliessen-Knopf */
	@Test
	public void offlineStartShowsNoInternetAlert() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself as offline at startup.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = startMain();

		AlertDialog alert = alertTitled("Keine Internetverbindung");
		assertNotNull(alert);
		assertEquals(R.drawable.network_alert_symbol, shadowOf(alert).getIconId());
		assertEquals(main.getString(R.string.no_internet_message), shadowOf(alert).getMessage().toString());
		Button close = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Schließen", close.getText().toString());
		// After the click, the main looper is idled so the dismissal runs before the alert's state
		// is checked.
		close.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(alert.isShowing());
	}

	/**
	 * Builds MainActivity and waits for the gate service alert, which marks the end of the failed
	 * startup refresh.
	 */
	private static MainActivity startMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppRun.waitUntil(() -> alertTitled("Schleuseninformationen") != null);
		return main;
	}

	/**
	 * Searches all shown dialogs rather than only the latest, because several alerts can be open
	 * at once. String.valueOf turns a null title into "null" instead of throwing. Returns the
	 * first match, or null.
	 */
	private static AlertDialog alertTitled(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}
}
