/*
 * Draws a cross-fade between two layers: the first is painted fully opaque and the second on top
 * with an alpha scaled by a transition state clamped to 0..1.
 */
package de.belvonia.android.commons.graphics;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class TransitionDrawable extends LayerDrawable implements Drawable.Callback {

    private float mTransitionState = 0.0f;

    public TransitionDrawable(Drawable[] layers) {
        super(layers);
    }

    @Override
    public void draw(Canvas aCanvas) {
        int layerCount = getNumberOfLayers();

        // A state of 0.5 gives (int) 127.5 = 127 as the alpha of the top layer.
        int stateTo = (int) (255 * mTransitionState);
        int stateFrom = 255 - stateTo;

        // Layers past the second are not drawn, and fewer than two layers draws nothing.
        if (layerCount >= 2) {
            Drawable d = getDrawable(0);
            d.setAlpha(255);
            d.draw(aCanvas);

            d = getDrawable(1);
            d.setAlpha(stateTo);
            d.draw(aCanvas);
        }
    }

    public void setTransitionState(float aState) {
        mTransitionState = Math.min(Math.max(aState, 0), 1);
    }

}
