/*
 * Checks that drawing a two-layer transition drawable resets the first layer to full alpha and
 * sets the second layer's alpha from the transition state, clamped to 0..1 and scaled to 255.
 */
package de.belvonia.android.commons.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionDrawableTest {

	@Test
	public void secondLayerFadesInWithTheClampedState() {
		GradientDrawable from = new GradientDrawable();
		GradientDrawable to = new GradientDrawable();
		TransitionDrawable drawable = new TransitionDrawable(new Drawable[] { from, to });
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		float[] states = { 0.5f, 2f, -1f };
		// 0.5 gives 127 (127.5 truncated), 2 is clamped to 1 and gives 255, and -1 is clamped to
		// 0.
		int[] alphas = { 127, 255, 0 };
		for (int i = 0; i < states.length; i++) {
			// Alpha is set to 3 before each draw, so reading 255 afterwards proves that draw reset
			// it.
			from.setAlpha(3);
			drawable.setTransitionState(states[i]);
			drawable.draw(canvas);
			assertEquals(255, from.getAlpha());
			assertEquals(alphas[i], to.getAlpha());
		}
	}
}
