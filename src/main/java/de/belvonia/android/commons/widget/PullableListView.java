/*
 * A ListView that detects a downward pull begun while its first item is visible, and notifies
 * listeners when the finger is lifted. A small state machine tracks the gesture. A touch-down arms
 * it, and moving more than 60 pixels below the start point with position 0 visible makes it ready.
 * Moving back under that distance disarms it, and lifting while ready fires every listener. Every
 * event is still passed on to ListView, so normal scrolling still happens.
 */
package de.belvonia.android.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PullableListView extends ListView {
	private static final String TAG = PullableListView.class.getSimpleName();
	private enum PullState {
		PULL_IDLE,
		PULL_TOP_START,
		PULL_TOP_READY
		;
	}
	
	private float xStart, yStart;
	private PullState pullState = PullState.PULL_IDLE;
	/**
	 * Created on the first addPullListener. Duplicates are kept, and each one is called in the
	 * order added.
	 */
	private List<PullListener> pullListeners = null;
	
	public interface PullListener {
		void onPull( AbsListView listView );
	}
	
	public PullableListView(Context context) {
		super(context);
	}
	
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addPullListener( PullListener listener ){
		if ( null == pullListeners ){
			pullListeners = new ArrayList<PullListener>();
		}
		
		pullListeners.add( listener );
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch ( ev.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			if ( pullState == PullState.PULL_IDLE ){
				yStart = ev.getY();
				pullState = PullState.PULL_TOP_START;
				Log.d(TAG, "pullStart");
			}
			break;
		case MotionEvent.ACTION_UP:
			if ( pullState == PullState.PULL_TOP_READY){
			
				if ( null != pullListeners ){
					for (Iterator<PullListener> iter = pullListeners.iterator(); iter.hasNext();) {
						PullListener listener = iter.next();
						listener.onPull(this);
					}
				}

				Log.d(TAG, "call PullListener.onPull");
			}
			// gesture finished, the next touch starts a new pull
			pullState = PullState.PULL_IDLE;
			break;
		case MotionEvent.ACTION_CANCEL:
			pullState = PullState.PULL_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger is below its touch-down point. For example, down at y=100
			// and now at 170 gives 70, enough to become ready at the top, while moving back to 150
			// gives 50 and disarms it.
			float curDistance = ev.getY()-yStart;
			if( pullState == PullState.PULL_TOP_START ){
				if ( curDistance > 60  && getFirstVisiblePosition() == 0 ){
					pullState =PullState.PULL_TOP_READY;
					Log.d(TAG, "set to PullReady");
				}
			} else if ( pullState == PullState.PULL_TOP_READY ){
				// Only the distance is checked here; the first visible position is not tested
				// again once ready.
				if (curDistance < 60) {
					pullState = PullState.PULL_TOP_START;
					Log.d(TAG, "set to pullStart");
				}
			}
			break;
		}

		return super.onTouchEvent( ev );
	}
	
}
