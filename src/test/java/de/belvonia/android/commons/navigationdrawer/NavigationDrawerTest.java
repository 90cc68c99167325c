/*
 * Tests how NavigationDrawer attaches to an activity's layout and passes list and drawer events
 * on. DrawerActivity builds a layout containing the two views the drawer looks up by id and
 * records each listener callback in order. The first test clicks, long-clicks and selects list
 * items, then opens and closes the drawer while reading the toggle's slider by reflection. The
 * other tests check that a toggle can be created for a support activity without an action bar, and
 * that a missing layout, a missing list or a section nested in a section is refused.
 */
package de.belvonia.android.commons.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import de.belvonia.android.commons.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

	/** Activity mit DrawerLayout (drawer_layout) und ListView (drawer_list) */
	public static class DrawerActivity extends Activity implements NavigationDrawer.NavigationDrawerListener {
		/**
		 * Holds the callback names in the order they arrive, which the first test compares as a
		 * whole.
		 */
		final List<String> calls = new ArrayList<String>();
		ListView list;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			DrawerLayout layout = new DrawerLayout(this);
			// The first child is the full-size content. The list becomes the start-side drawer,
			// 200 px wide.
			layout.addView(new FrameLayout(this), new DrawerLayout.LayoutParams(-1, -1));
			list = new ListView(this);
			// R.id.drawer_list and R.id.drawer_layout are the ids the drawer looks for, as the
			// refusal test shows.
			list.setId(R.id.drawer_list);
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "A", "B" }));
			layout.addView(list, new DrawerLayout.LayoutParams(200, -1, GravityCompat.START));
			layout.setId(R.id.drawer_layout);
			setContentView(layout);
		}

		public void onDrawerItemClick(int position, long id) {
			calls.add("click " + position);
		}

		public boolean onDrawerItemLongClick() {
			calls.add("long");
			// The test asserts that the list's long-click listener returns this value.
			return true;
		}

		public void onDrawerItemSelected() {
			calls.add("selected");
		}

		public void onDrawerClosed(View v) {
			calls.add("closed");
		}

		public void onDrawerOpened(View v) {
			calls.add("opened");
		}
	}

	@Test
	public void listAndDrawerEventsReachListenerAndToggle() throws Exception {
		// setup runs the activity through create, start and resume, so its content exists before
		// the drawer looks it up.
		DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		NavigationDrawer drawer = new NavigationDrawer(activity);
		ActionBarDrawerToggle toggle = drawer.createActionBarDrawerToggle(activity, android.R.drawable.ic_menu_more,
				R.string.drawer_open, R.string.drawer_close);
		// Runs work posted to the main looper during construction before any events are sent.
		ShadowLooper.idleMainLooper();
		ListView list = activity.list;

		// Position 1 with id 1 is expected to become "click 1" in the recorded calls.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// There is no real touch input, so the listeners installed on the list are called
		// directly.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		list.getOnItemSelectedListener().onItemSelected(list, list.getChildAt(0), 0, 0);
		// With animation off, the drawer opens at once and the slider reads 1 right away.
		drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
		assertEquals(1f, sliderPosition(toggle), 0f);
		drawer.getDrawerLayout().closeDrawer(GravityCompat.START, false);
		assertEquals(0f, sliderPosition(toggle), 0f);
		// The expected order is the list events first, then open, then close.
		assertEquals("[click 1, long, selected, opened, closed]", activity.calls.toString());
	}

	/** Support-Activity mit einem Theme ohne Action Bar */
	public static class BarlessActivity extends ActionBarActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// setTheme must come before super.onCreate for the barless theme to take effect.
			setTheme(R.style.Theme_AppCompat_NoActionBar);
			super.onCreate(savedInstanceState);
		}
	}

	@Test
	public void supportActivityWithoutActionBarGetsAToggle() {
		BarlessActivity activity = Robolectric.buildActivity(BarlessActivity.class).setup().get();
		DrawerLayout layout = new DrawerLayout(activity);
		layout.setId(R.id.drawer_layout);
		ListView list = new ListView(activity);
		list.setId(R.id.drawer_list);
		layout.addView(list, new DrawerLayout.LayoutParams(200, -1, GravityCompat.START));
		activity.setContentView(layout);
		// This confirms the case under test: there is no support action bar. The test passes if
		// creating the toggle throws nothing.
		assertNull(activity.getSupportActionBar());
		new NavigationDrawer(activity).createActionBarDrawerToggle(activity, android.R.drawable.ic_menu_more,
				R.string.drawer_open, R.string.drawer_close);
	}

	@Test
	public void layoutWithoutDrawerLayoutOrListAndNestedSectionsAreRefused() throws Exception {
		// A plain activity has neither a drawer layout nor a list.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			// The first refusal is the missing drawer_layout, identified by its string-resource
			// message.
			new NavigationDrawer(activity);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(activity.getString(R.string.exception_drawer_layout), e.getMessage());
		}
		DrawerLayout layout = new DrawerLayout(activity);
		layout.setId(R.id.drawer_layout);
		activity.setContentView(layout);
		try {
			// The layout now exists but has no drawer_list child, so the second message applies.
			new NavigationDrawer(activity);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(activity.getString(R.string.exception_drawer_list), e.getMessage());
		}

		NavigationDrawerSection section = new NavigationDrawerSection("Karte");
		section.addItem(new NavigationDrawerItem(3, "Filter"));
		try {
			// Adding a section to a section must throw, and the item count must stay at 1, the
			// earlier item only.
			section.addItem(new NavigationDrawerSection("innen"));
			fail();
		} catch (NavigationDrawerException e) {
			assertEquals(1, section.getItemCount());
		}
	}

	/** Stellung des Schiebesymbols des Support-Toggles: 1 offen, 0 geschlossen */
	private static float sliderPosition(ActionBarDrawerToggle toggle) throws Exception {
		// The field is declared on the support toggle class, so reading it from toggle requires
		// toggle to be an instance of that class.
		Field slider = android.support.v4.app.ActionBarDrawerToggle.class.getDeclaredField("mSlider");
		slider.setAccessible(true);
		Object drawable = slider.get(toggle);
		// getDeclaredMethod searches only the runtime class of the slider drawable, not its
		// superclasses.
		Method position = drawable.getClass().getDeclaredMethod("getPosition");
		position.setAccessible(true);
		return (Float) position.invoke(drawable);
	}
}
