/*
 * Drives the map's GPS button in a Robolectric-built MainActivity and checks the app's reaction in
 * four cases: both providers disabled, missing permissions, permissions denied, and a live update
 * with no stored position. The ScriptWebView shadow records each script sent to the map, and the
 * shadowed LocationManager shows which listeners are registered. Setup builds the activity, waits
 * for its first alert dialog, fires onPageFinished on the map WebView and then clears the recorded
 * scripts, so each test sees only scripts caused by its own click. After every interaction the
 * main looper is idled so that work posted there has run before the asserts.
 */
package de.lanvono.wasserwege.fragments;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.ScriptWebView;
import de.lanvono.wasserwege.activities.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** GPS-Knopf der Karte: ContentFragment.gotoGpsLocationBtnClick, MapDelegate.showGpsPosition/checkGps/onLocationChanged */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebView.class)
public class GpsPositionTest {

	/**
	 * Rebuilt in every setup, so no test sees dialogs or permission requests from another.
	 */
	private MainActivity main;
	/** der LocationManager, den der Play-services-Ersatz fragt */
	private ShadowLocationManager locations;

	@Before
	public void startWithLoadedMap() throws Exception {
		// Called before the activity is built, so it is already in effect when MainActivity
		// starts.
		AppRun.pointServicesNowhere();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The page event below is fired only after startup has got as far as showing an alert
		// dialog.
		AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// die Kartenseite ist fertig geladen
		WebView map = (WebView) main.findViewById(R.id.ol3MapView);
		// Robolectric's WebView loads no pages, so the client's onPageFinished is called by hand
		// with the URL the view was last asked to load.
		shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
		locations = shadowOf((LocationManager) main.getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
		// Cleared only after the page-finished event, so scripts the map emits while loading are
		// not counted by any test.
		ScriptWebView.SCRIPTS.clear();
	}

	@Test
	public void bothProvidersOffShowsPositionDeactivatedDialog() {
		providers(false);
		clickGpsButton();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ortung deaktiviert", shadowOf(alert).getTitle().toString());
		assertEquals(main.getString(R.string.no_gps_message), shadowOf(alert).getMessage().toString());
		// No permission request and no script: with both providers off, the click stops before it
		// asks for permissions.
		assertNull(shadowOf(main).getLastRequestedPermission());
		assertTrue(ScriptWebView.SCRIPTS.isEmpty());
	}

	/** fehlende Rechte werden erfragt; nach dem Erteilen verbindet sich der Ersatz und die letzte Position erscheint */
	@Test
	public void missingPermissionsAreRequestedThenLastPositionIsShown() {
		providers(true);
		locations.setLastKnownLocation(GPS_PROVIDER, fix(52.52, 13.4));
		PermissionsRequest request = clickGpsButton();
		// assertArrayEquals is order-sensitive, so fine location must be requested before coarse
		// location.
		assertArrayEquals(new String[] { ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION }, request.requestedPermissions);
		assertTrue(ScriptWebView.SCRIPTS.isEmpty());

		// Granted in the shadow application as well as reported in the result array, so any later
		// permission check by the code also passes.
		shadowOf(main.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PERMISSION_GRANTED, PERMISSION_GRANTED });
		ShadowLooper.idleMainLooper();
		// Coordinates reach the page longitude first: fix(52.52, 13.4) yields
		// showCurrentPosition(13.4,52.52), then the map is centred there and zoomed to level 4.
		assertEquals(Arrays.asList("showCurrentPosition(13.4,52.52)", "setCenterWithLonLat(13.4,52.52)", "setZoomLevel(4)"),
				ScriptWebView.SCRIPTS);
		// danach fragt der verbundene Client nach einer frischen Position
		assertFalse(locations.getLocationUpdateListeners().isEmpty());
	}

	/** ohne letzte Position: Positionsupdates; das erste zeigt die Position, danach sind die Updates beendet */
	@Test
	public void withoutLastPositionOneUpdateMovesThePositionAndStopsUpdates() {
		providers(true);
		shadowOf(main.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		// Permissions were granted beforehand, so the click requests nothing and the helper
		// returns null.
		assertNull(clickGpsButton());
		ShadowLooper.idleMainLooper();
		// No last known location was set, so nothing is drawn yet, but an update listener has been
		// registered.
		assertTrue(ScriptWebView.SCRIPTS.isEmpty());
		assertFalse(locations.getLocationUpdateListeners().isEmpty());

		locations.simulateLocation(fix(51.0, 7.5));
		ShadowLooper.idleMainLooper();
		// An update draws only the position, without centring or zooming, and its listener is
		// removed afterwards, so exactly one update is handled.
		assertEquals(Collections.singletonList("showCurrentPosition(7.5,51.0)"), ScriptWebView.SCRIPTS);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void deniedPermissionsShowNoGpsMessage() {
		providers(true);
		PermissionsRequest request = clickGpsButton();
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PERMISSION_DENIED, PERMISSION_DENIED });
		ShadowLooper.idleMainLooper();

		// The denial dialog is found through ShadowDialog, and its text is read from the
		// android.R.id.message view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.no_gps_message),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertTrue(ScriptWebView.SCRIPTS.isEmpty());
	}

	private void providers(boolean enabled) {
		// Both the activity and the application context are set, so the code under test sees the
		// same provider state from whichever context it uses to get the LocationManager.
		for (Context context : new Context[] { main, main.getApplicationContext() }) {
			ShadowLocationManager lm = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
			lm.setProviderEnabled(GPS_PROVIDER, enabled);
			lm.setProviderEnabled(NETWORK_PROVIDER, enabled);
		}
	}

	private PermissionsRequest clickGpsButton() {
		main.findViewById(R.id.btnGotoGpsPosition).performClick();
		ShadowLooper.idleMainLooper();
		// Returns null when the click caused no permission request.
		return shadowOf(main).getLastRequestedPermission();
	}

	/**
	 * Arguments are latitude, then longitude; the accuracy is 10 m and the time is now, so any age
	 * check treats the fix as recent.
	 */
	private static Location fix(double lat, double lon) {
		Location location = new Location(GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
