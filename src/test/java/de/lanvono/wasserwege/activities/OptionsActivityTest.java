/*
 * Tests the filter screen reached from the MainActivity drawer. The tests check the results it
 * returns and whether MainActivity reloads afterwards. The filter activity is started for a
 * result, driven through checkboxes and a date picker, and finished by the helper finish. Its
 * result intent is then handed back to MainActivity with receiveResult. The elwis server is
 * started only by the first test, which uses its recorded queries to see the reload. stopServer
 * runs after each test, also after the two that never start it.
 */
package de.lanvono.wasserwege.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.CheckBox;

import de.lanvono.wasserwege.AppRun;
import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.dialogs.ProgressDialog;
import de.lanvono.wasserwege.stubs.ElwisStubServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	private final ElwisStubServer elwis = new ElwisStubServer();

	@After
	public void stopServer() {
		elwis.stop();
	}

	/** Drawer-Eintrag Filter: Start des Filters, Auswahl, Ergebnis an MainActivity, die neu laedt und neu fragt */
	@Test
	public void changedFilterReloadsAndNextRefreshAsksForNewTypesAndPeriod() throws Exception {
		elwis.start();
		// ELWIS is served while Watergates is unreachable, so only a message refresh can reach the
		// recorded queries.
		AppRun.pointServicesAt(elwis.getUrl(), AppRun.deadUrl("/Watergates/"));
		MainActivity main = startMain();
		IntentForResult started = openFilter(main);
		assertEquals(OptionsActivity_.class.getName(), started.intent.getComponent().getClassName());
		// The filter must be started for a result, using MainActivity's CHANGE_SETTINGS request
		// code.
		assertEquals(MainActivity.CHANGE_SETTINGS, started.requestCode);

		OptionsActivity options = Robolectric.buildActivity(OptionsActivity_.class, started.intent).setup().get();
		assertEquals("Filter", options.getTitle().toString());
		assertTrue(((CheckBox) options.findViewById(R.id.checkGates)).isChecked());
		CheckBox ftm = (CheckBox) options.findViewById(R.id.checkFtm);
		assertFalse(ftm.isChecked());
		ftm.performClick();
		options.findViewById(R.id.btnValidityTo).performClick();
		ShadowLooper.idleMainLooper();
		// Calendar months count from zero, so MARCH with 15 and 2030 is the date shown as
		// 15.03.2030.
		pickInLatestDialog(2030, Calendar.MARCH, 15);

		assertEquals("Gültig bis: 15.03.2030", ((Button) options.findViewById(R.id.btnValidityTo)).getText().toString());
		// The choices are already in the preferences before the activity finishes, and validityTo
		// is stored as yyyy-MM-dd.
		assertTrue(AppRun.preferences().getBoolean("messageFTMVisible", false));
		assertEquals("2030-03-15", AppRun.preferences().getString("validityTo", null));
		Intent result = finish(options);
		assertTrue(result.getBooleanExtra("SETTINGS_CHANGED", false));
		// No query has reached ELWIS yet, so any later query comes from handling the result.
		assertTrue(elwis.getQueries().isEmpty());

		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		// The reload runs in the background, so the test waits for the first recorded query
		// instead of checking straight away.
		AppRun.waitUntil(() -> !elwis.getQueries().isEmpty());
		ElwisStubServer.Query query = elwis.getQueries().get(0);
		assertEquals("FTM", query.type);
		// The end date reaches ELWIS as the chosen day followed by an offset, 2030-03-15+01:00.
		assertEquals("2030-03-15+01:00", query.dateEnd);
		// Waits for the reload's progress dialog to close, so the test ends with no refresh still
		// running.
		waitForRefresh();
	}

	/** Ohne Aenderung: SETTINGS_CHANGED false, die Einstellungen bleiben, MainActivity laedt nicht neu */
	@Test
	public void unchangedFilterReturnsFalseKeepsSettingsAndDoesNotReload() throws Exception {
		AppRun.pointServicesNowhere();
		// WRM is switched on beforehand, and the filter must show it checked without changing it.
		AppRun.preferences().edit().putBoolean("messageWRMVisible", true).commit();
		MainActivity main = startMain();
		IntentForResult started = openFilter(main);
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity_.class, started.intent).setup().get();
		assertTrue(((CheckBox) options.findViewById(R.id.checkGates)).isChecked());
		assertTrue(((CheckBox) options.findViewById(R.id.checkWrm)).isChecked());

		Intent result = finish(options);
		assertFalse(result.getBooleanExtra("SETTINGS_CHANGED", true));
		assertTrue(AppRun.preferences().getBoolean("messageWRMVisible", false));
		assertTrue(AppRun.preferences().getBoolean("messageGATEVisible", true));

		// The number of shown dialogs before and after the result is compared. A reload would open
		// a progress dialog and raise that count.
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		ShadowLooper.idleMainLooper();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** Drehen bei offenem Datumsdialog: das gewaehlte Datum kommt in der neuen Activity an */
	@Test
	public void dateChosenAfterRecreationReachesTheNewActivity() throws Exception {
		AppRun.pointServicesNowhere();
		IntentForResult started = openFilter(startMain());
		ActivityController<OptionsActivity_> controller = Robolectric.buildActivity(OptionsActivity_.class, started.intent).setup();
		controller.get().findViewById(R.id.btnValidityFrom).performClick();
		ShadowLooper.idleMainLooper();
		// recreate replaces the activity while the date dialog is open. The date is then picked in
		// the dialog that exists after recreation, and it must reach the new activity's button.
		OptionsActivity options = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		pickInLatestDialog(2029, Calendar.JANUARY, 2);

		assertEquals("Gültig von: 02.01.2029", ((Button) options.findViewById(R.id.btnValidityFrom)).getText().toString());
		assertTrue(finish(options).getBooleanExtra("SETTINGS_CHANGED", false));
	}

	/**
	 * Assumes the latest dialog is a DatePickerDialog and confirms the given date with its
	 * positive button. The month is zero-based, as in Calendar. Idling the looper lets the click
	 * handler update the button and preferences.
	 */
	private static void pickInLatestDialog(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static MainActivity startMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the alert from the startup refresh, then for that refresh's progress dialog to
		// close, so the filter opens on a quiet main screen.
		AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		waitForRefresh();
		return main;
	}

	private static IntentForResult openFilter(MainActivity main) {
		NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
		drawer.getMenu().performIdentifierAction(R.id.navdrawer_filter, 0);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/**
	 * Finishes the filter and requires RESULT_OK even when nothing changed. Callers read
	 * SETTINGS_CHANGED from the returned intent.
	 */
	private static Intent finish(OptionsActivity options) {
		options.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		return shadowOf(options).getResultIntent();
	}

	/** bis der Ladedialog der Aktualisierung geschlossen ist */
	private static void waitForRefresh() throws Exception {
		AppRun.waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}
}
