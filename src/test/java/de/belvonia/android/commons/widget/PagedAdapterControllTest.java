/*
 * Tests that the previous/next buttons of PagedAdapterControll move a PagedAdapter across its
 * pages. The buttons are hidden at each end, and the label and the item count follow the current
 * page. Numbers gives each item its absolute position, so ids show which page is shown. The last
 * step checks that shrinking the total moves the current page back onto the new last page.
 */
package de.belvonia.android.commons.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belvonia.android.commons.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagedAdapterControllTest {

	/** Zeigt die Positionen der aktuellen Seite */
	static class Numbers extends PagedAdapter {
		@Override
		public Object getItem(int position) {
			// The value is the absolute position: the first position of the page plus the index
			// within the page.
			return getPageFirstPosition() + position;
		}

		@Override
		public long getItemId(int position) {
			return getPageFirstPosition() + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No views are needed, because the test never lays out the list.
			return null;
		}
	}

	@Test
	public void buttonsPageThroughTheAdapterWithinItsBounds() {
		PagedAdapterControll controll = new PagedAdapterControll(RuntimeEnvironment.getApplication());
		Numbers adapter = new Numbers();
		adapter.setPageSize(10);
		// With 25 items and a page size of 10 there are 3 pages, holding 10, 10 and 5 items.
		adapter.setTotalCount(25);
		controll.setAdapter(adapter);
		View previous = controll.findViewById(R.id.btnPrevious);
		View next = controll.findViewById(R.id.btnNext);
		TextView text = (TextView) controll.findViewById(R.id.textView);

		// Seite 1, 2, 3 (letzte, 5 Eintraege), dann bleibt es bei 3
		String[] pages = { "Page 1 from 3", "Page 2 from 3", "Page 3 from 3", "Page 3 from 3" };
		int[] counts = { 10, 10, 5, 5 };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], text.getText().toString());
			assertEquals(counts[i], adapter.getCount());
			assertEquals(i > 0 ? View.VISIBLE : View.INVISIBLE, previous.getVisibility());
			// Next is hidden on page 3. The fourth click therefore changes nothing, and the last
			// round still shows page 3.
			assertEquals(i < 2 ? View.VISIBLE : View.INVISIBLE, next.getVisibility());
			next.performClick();
		}
		// The last item of page 3 is the first position 20 plus index 4, which gives 24.
		assertEquals(24, adapter.getItemId(adapter.getCount() - 1));

		for (int i = 0; i < 3; i++) {
			previous.performClick();
		}
		assertEquals("Page 1 from 3", text.getText().toString());
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(0, adapter.getItemId(0));

		// weniger Eintraege: Seite 3 rueckt auf die neue letzte Seite 2
		next.performClick();
		next.performClick();
		// At page 3, a total of 15 leaves only 2 pages, so the adapter moves to page 2, which
		// holds 5 items.
		adapter.setTotalCount(15);
		assertEquals(5, adapter.getCount());
	}
}
