/*
 * Runs the app once against local ELWIS and Watergates stub servers and prints what its first
 * screen shows. It starts both servers, points the app's service URLs at them and builds
 * MainActivity. It then waits until a dialog has appeared and closed again and the app's thread
 * counter is empty. Next it prints the title, a tree of the visible views and any alert still
 * showing. The finally block stops both servers even if a step throws.
 */
package de.lanvono.wasserwege;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.lanvono.wasserwege.activities.MainActivity;
import de.lanvono.wasserwege.stubs.ElwisStubServer;
import de.lanvono.wasserwege.stubs.WatergatesStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Der Start (README): die App wie auf einem Telefon, mit den Stand-ins der Dienste auf diesem Rechner.
 * Gibt aus, was der erste Bildschirm zeigt. Kein Test (von surefire ausgenommen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ElwisStubServer elwis = new ElwisStubServer();
		WatergatesStubServer watergates = new WatergatesStubServer();
		elwis.start();
		watergates.start();
		try {
			AppRun.pointServicesAt(elwis.getUrl(), watergates.getUrl());
			final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Waits for a latest dialog that exists and is no longer showing, so the screen is
			// printed after the startup dialog has gone.
			AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
			// The empty thread counter is the second condition, so work the app still has running
			// can finish before printing.
			AppRun.waitUntil(() -> WasserwegeApp.isThreadCounterEmpty());
			System.out.println("=== Wasserwege: erster Bildschirm ===");
			System.out.println("Titel: " + activity.getTitle());
			print(activity.getWindow().getDecorView(), "");
			// Only an alert that is still showing is printed; one already dismissed is skipped.
			Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog: " + org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()
						+ ": " + org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			}
		} finally {
			elwis.stop();
			watergates.stop();
		}
	}

	/**
	 * Prints the visible view tree depth first, indenting each level by two more spaces. A view
	 * that is not VISIBLE returns before the recursion, so its whole subtree is left out.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids of zero or below have no resource entry, so they become an empty string instead of
		// being looked up.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		// Only views with an id or with text are printed, but every ViewGroup is still descended
		// into, so unnamed layouts do not hide their children. For example, a TextView with id
		// title prints as TextView #title "Karte".
		if (!id.isEmpty() || view instanceof TextView) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
