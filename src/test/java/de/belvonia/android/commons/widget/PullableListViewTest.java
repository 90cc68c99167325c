/*
 * Tests when a drag on PullableListView triggers its pull listeners. drag sends a down event at
 * y=100, moves by the given offsets and releases at the last offset. A pull is expected at 61 but
 * not at 60, not after dropping back from 80 to 59, and not when the list is scrolled away from
 * its top.
 */
package de.belvonia.android.commons.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullableListViewTest {

	/**
	 * There is no adapter in the first test, so the list counts as being at its top.
	 */
	private final PullableListView list = new PullableListView(RuntimeEnvironment.getApplication());
	private final List<String> pulls = new ArrayList<String>();

	/** Zieht vom Punkt y=100 ueber die Strecken moves und laesst los */
	private void drag(float... moves) {
		// x stays at 50 throughout. Each move and the release are offsets from y=100, so the
		// release repeats the last position.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (float move : moves) {
			list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100 + move, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 100 + moves[moves.length - 1], 0));
	}

	private void listen(final String name) {
		list.addPullListener(new PullableListView.PullListener() {
			@Override
			public void onPull(AbsListView listView) {
				pulls.add(name);
			}
		});
	}

	@Test
	public void dragDownFromTheTopCallsEachListenerOnce() {
		listen("a");
		listen("b");
		// Ending 61 px below the start pulls, and each listener is called once, in the order it
		// was added.
		drag(30, 61);
		assertEquals("[a, b]", pulls.toString());
	}

	@Test
	public void shortOrTakenBackOrScrolledDragDoesNotPull() {
		listen("a");
		// 60 px does not pull, and neither does dropping back from 80 to 59, so what counts is
		// where the drag ends.
		drag(60);
		drag(80, 59);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 100; i++) {
			items.add("Eintrag " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, items));
		// Measuring and laying out is needed to make position 50 the first visible one. From there
		// even a 100 px drag must not pull.
		list.setSelection(50);
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 200);
		assertEquals(50, list.getFirstVisiblePosition());
		drag(100);
		assertEquals(0, pulls.size());
	}
}
