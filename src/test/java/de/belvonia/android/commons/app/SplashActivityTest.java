/*
 * Exercises SplashActivity through a minimal subclass. The subclass counts doOnSplash calls,
 * finishes the splash right away and names its main intent only by an action. One test follows the
 * life cycle: the progress views start hidden, a handler-posted update shows them, a negative
 * value hides them again, and only the later start, postCreate and resume sequence runs the splash
 * and launches the main intent.
 */
package de.belvonia.android.commons.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	public static class Splash extends SplashActivity {
		int splashes;

		@Override
		protected void doOnSplash() {
			splashes++;
			// Ends the splash at once, so the test sees the main intent started and the activity
			// finishing right after resume.
			finishSplash();
		}

		@Override
		protected Intent getMainIntent() {
			return new Intent("main");
		}
	}

	@Test
	public void progressShowsAndHidesAndSplashStartsTheMainIntent() {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).create();
		Splash splash = controller.get();
		ProgressBar progress = (ProgressBar) splash.findViewById(android.R.id.progress);
		TextView text = (TextView) splash.findViewById(android.R.id.text1);
		assertTrue(splash.hasProgressBar());
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.GONE, text.getVisibility());

		// This overload posts through the handler, so the views change only once the main looper
		// is idled.
		splash.setProgress(new Handler(Looper.getMainLooper()), 40, "Lade Daten");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("Lade Daten", text.getText().toString());

		// Without a handler the update applies at once, and -1 hides both views, as the assertions
		// right after it check without idling.
		splash.setProgress(-1, "");
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.GONE, text.getVisibility());
		assertEquals(0, splash.splashes);

		// Creating the activity alone does not run the splash, as splashes was still 0; it runs
		// after postCreate and resume.
		controller.start().postCreate(null).resume();
		assertEquals(1, splash.splashes);
		assertEquals("main", shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(splash.isFinishing());
	}
}
