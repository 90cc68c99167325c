/*
 * Connects an activity's drawer layout and list view to two groups of listeners. The activity
 * itself, if it implements NavigationDrawerListener, gets item clicks, long clicks, selections and
 * open/close events. Drawer toggles made by createActionBarDrawerToggle get every raw drawer
 * event. Both views are looked up by fixed ids in the constructor, so it must run after the
 * activity's layout is set, or it throws. This object registers itself as the only drawer and list
 * listener and passes each event on to its sets. Clicking an item also closes the drawer.
 */
package de.belvonia.android.commons.navigationdrawer;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.belvonia.android.commons.R;

import java.util.HashSet;
import java.util.Set;

public class NavigationDrawer implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, DrawerLayout.DrawerListener {

    public interface NavigationDrawerListener {
        public void onDrawerItemClick(int position, long id);

        public boolean onDrawerItemLongClick();

        public void onDrawerItemSelected();

        public void onDrawerClosed(View v);

        public void onDrawerOpened(View v);
    }

    private DrawerLayout drawerLayout;

    private ListView drawerList;

    private Activity activity;

    private Set<NavigationDrawerListener> listeners;

    /**
     * Toggles made here. They get slide, state, open and close events, and for open and close they
     * are told before the NavigationDrawerListeners.
     */
    private Set<DrawerLayout.DrawerListener> internListeners;

    public NavigationDrawer(Activity activity) throws IllegalArgumentException {
        this.activity = activity;
        this.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        this.drawerList = (ListView) activity.findViewById(R.id.drawer_list);
        this.listeners = new HashSet<>();
        this.internListeners = new HashSet<>();

        // The activity is the only NavigationDrawerListener this class ever adds.
        if (activity instanceof NavigationDrawerListener) {
            this.listeners.add((NavigationDrawerListener) activity);
        }

        // A missing view throws IllegalArgumentException with a message from string resources.
        if (drawerLayout == null) {
            String errerMsg = activity.getString(R.string.exception_drawer_layout);
            throw new IllegalArgumentException(errerMsg);
        }

        if (drawerList == null) {
            String errerMsg = activity.getString(R.string.exception_drawer_list);
            throw new IllegalArgumentException(errerMsg);
        }

        // Setting this as the drawer listener replaces any listener set earlier on the layout, so
        // toggles only see events that this object passes on.
        drawerLayout.setDrawerListener(this);
        drawerList.setOnItemClickListener(this);
        drawerList.setOnItemLongClickListener(this);
        drawerList.setOnItemSelectedListener(this);

        // Starts with every drawer closed.
        drawerLayout.closeDrawers();
    }

    public ActionBarDrawerToggle createActionBarDrawerToggle(Activity parent, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // Uses GravityCompat.START as the drawer side.
        return createActionBarDrawerToggle(parent, drawerImageRes, GravityCompat.START, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }

    public ActionBarDrawerToggle createActionBarDrawerToggle(Activity parent, int drawerImageRes, int drawerGravity,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        ActionBarDrawerToggle toggleTmp = new ActionBarDrawerToggle(parent, this.drawerLayout, drawerGravity,
                drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Stored so drawer events are passed on to it. Each call adds one more toggle.
        this.internListeners.add(toggleTmp);

        // Support activities use the support action bar and others use the platform one. Either is
        // skipped when null. When present, it shows the up affordance and makes the home button
        // clickable.
        if (parent instanceof ActionBarActivity) {
            ActionBar actionBar = ((ActionBarActivity) parent).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        } else {

            android.app.ActionBar actionBar = parent.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
        return toggleTmp;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Listeners are told first, then the drawer closes. The HashSet gives no fixed order among
        // listeners.
        for (NavigationDrawerListener listener : this.listeners) {
            listener.onDrawerItemClick(position, id);
        }
        this.drawerLayout.closeDrawers();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean returnValue = false;
        // The |= operator does not short-circuit, so every listener runs. The result is true if
        // any listener returns true, and false when there are none.
        for (NavigationDrawerListener listener : this.listeners) {
            returnValue |= listener.onDrawerItemLongClick();
        }
        return returnValue;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are not passed on.
        for (NavigationDrawerListener listener : this.listeners) {
            listener.onDrawerItemSelected();
        }
    }

    /**
     * Nothing-selected events are dropped.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void close() {
        this.drawerLayout.closeDrawers();
    }

    public ListAdapter getAdapter() {
        return this.drawerList.getAdapter();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.drawerList.setAdapter(adapter);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        this.drawerList.addHeaderView(v, data, isSelectable);
    }

    public void addHeaderView(View v) {
        this.drawerList.addHeaderView(v);
    }

    public int getHeaderViewsCount() {
        return this.drawerList.getHeaderViewsCount();
    }

    public boolean removeHeaderView(View v) {
        return this.drawerList.removeHeaderView(v);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        this.drawerList.addFooterView(v, data, isSelectable);
    }

    public void addFooterView(View v) {
        this.drawerList.addFooterView(v);
    }

    public int getFooterViewsCount() {
        return this.drawerList.getFooterViewsCount();
    }

    public boolean removeFooterView(View v) {
        return this.drawerList.removeFooterView(v);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Slide offsets go only to toggles.
        for (DrawerLayout.DrawerListener listener : this.internListeners) {
            listener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Toggles are told first, then NavigationDrawerListeners; onDrawerClosed follows the same
        // order.
        for (DrawerLayout.DrawerListener listener : this.internListeners) {
            listener.onDrawerOpened(drawerView);
        }

        for (NavigationDrawerListener listener : this.listeners) {
            listener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        for (DrawerLayout.DrawerListener listener : this.internListeners) {
            listener.onDrawerClosed(drawerView);
        }

        for (NavigationDrawerListener listener : this.listeners) {
            listener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // State changes go only to toggles.
        for (DrawerLayout.DrawerListener listener : this.internListeners) {
            listener.onDrawerStateChanged(newState);
        }
    }

}
