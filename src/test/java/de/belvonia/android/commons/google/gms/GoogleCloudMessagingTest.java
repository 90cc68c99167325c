/*
 * Tests the cloud-messaging client's registration, which it keeps in shared preferences, and the
 * receiver's handling of an incoming message. The first test creates clients one after another
 * through clientRegistrationId and reads the stored id after each one. Between rounds it rewrites
 * the expiry and app-version keys to force a new registration. The second test sends an ordered
 * broadcast whose final receiver records the result code that earlier receivers left.
 */
package de.belvonia.android.commons.google.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.lanvono.wasserwege.AppRun;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoogleCloudMessagingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The store is named after the package and opened in private mode. The client is expected to
	 * write "registration_id", "appVersion" and "onServerExpirationTimeMs" into it.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

	/** Neuer Client; wartet, bis seine Registrierung (falls er eine startet) gespeichert ist */
	private String clientRegistrationId() throws Exception {
		// The instance is not kept, because only what it writes to the preferences is checked.
		new GoogleCloudMessagingClient(app, "4711");
		final AtomicBoolean after = new AtomicBoolean();
		// AsyncTasks laufen nacheinander: diese endet nach der des Clients
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				after.set(true);
			}
		}.execute();
		// waitUntil idles the main looper, which lets onPostExecute run and set the flag.
		AppRun.waitUntil(after::get);
		return prefs.getString("registration_id", null);
	}

	@Test
	public void clientRegistersOnceAndAgainWhenExpiredOrOnAnotherVersion() throws Exception {
		// Taken before registration so that it can serve as the lower bound of the expiry window.
		long start = System.currentTimeMillis();
		String id = clientRegistrationId();
		assertNotNull(id);
		assertEquals(1, prefs.getInt("appVersion", 0));
		long expiry = prefs.getLong("onServerExpirationTimeMs", 0);
		// The expiry must be seven days (604,800,000 ms) after a moment between start and now, so
		// both bounds shift by the same amount.
		assertTrue(expiry >= start + 7 * 24 * 3600 * 1000L && expiry <= System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);

		// A client created while the stored data is still valid must reuse the stored id.
		assertEquals(id, clientRegistrationId());

		// commit writes synchronously, so the next client sees an expiry 1 ms in the past and
		// registers again.
		prefs.edit().putLong("onServerExpirationTimeMs", System.currentTimeMillis() - 1).commit();
		String renewed = clientRegistrationId();
		assertNotEquals(id, renewed);

		// Version 0 differs from the stored 1, which forces a new registration and a rewrite of
		// the version.
		prefs.edit().putInt("appVersion", 0).commit();
		String again = clientRegistrationId();
		assertNotEquals(renewed, again);
		assertEquals(1, prefs.getInt("appVersion", 0));
	}

	@Test
	public void receiverLogsTheMessageTypeAndAnswersOk() {
		// -2 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so an unchanged value shows that
		// the final receiver never ran.
		final AtomicInteger result = new AtomicInteger(-2);
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages");
		// The broadcast starts with RESULT_CANCELED, so RESULT_OK can only come from the app's
		// receiver setting it.
		app.sendOrderedBroadcast(message, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result.set(getResultCode());
			}
		}, null, Activity.RESULT_CANCELED, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, result.get());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// The quoted message type must appear in at least one log line.
			logged |= item.msg.contains("\"deleted_messages\"");
		}
		assertTrue(logged);
	}
}
