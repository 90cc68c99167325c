package de.lanvono.wasserwege;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Startet die App wie ein Telefon: Dienstadressen auf diesem Rechner, Warten auf die Ladevorgaenge. */
public final class AppRun {

	private AppRun() {
	}

	/** Preferences der MainActivity (Activity.getPreferences), dort liegen die Einstellungen */
	public static SharedPreferences preferences() {
		// Activity.getPreferences names its file after the activity's local class name.
		return RuntimeEnvironment.getApplication().getSharedPreferences("activities.MainActivity", 0);
	}

	public static void pointServicesAt(String elwisUrl, String watergatesUrl) {
		preferences().edit().putString("elwisUrl", elwisUrl).putString("watergatesUrl", watergatesUrl).commit();
	}

	/** Beide Dienste unter Adressen dieses Rechners, unter denen nichts antwortet */
	public static void pointServicesNowhere() throws IOException {
		pointServicesAt(deadUrl("/server/MessageServer.php"), deadUrl("/Watergates/"));
	}

	/** Eine Adresse auf diesem Rechner, unter der nichts antwortet */
	public static String deadUrl(String path) throws IOException {
		// Port 0 lets the system pick a free port. The socket closes when the block ends, so
		// nothing listens on that port afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + path;
		}
	}

	/** Laesst den Main-Looper laufen, bis die Bedingung gilt (hoechstens 20 s) */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The 20 s limit keeps a condition that never comes true from hanging the test.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs posted main-thread work, such as onPostExecute, before checking the condition.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives background threads time to progress between rounds.
			Thread.sleep(20);
		}
	}
}
