/*
 * Starts MainActivity with unreachable services and checks that the map screen is visible and that
 * the gate service failure alert is shown. The test waits for an alert first, because that alert
 * appears only after the failed startup refresh.
 */
package de.lanvono.wasserwege.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMapAndGateServiceAlert() throws Exception {
		AppRun.pointServicesNowhere();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("Karte", activity.getTitle().toString());
		// The map view, the content-switch button and the GPS button must all be VISIBLE on the
		// start screen.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ol3MapView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSwitchContent).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGotoGpsPosition).getVisibility());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Schleuseninformationen", shadowOf(alert).getTitle().toString());
		// Only part of the message is compared, so extra text in the alert does not break the
		// test.
		assertTrue(shadowOf(alert).getMessage().toString().contains("Schleuseninformationen ist nicht verfügbar"));
	}
}
