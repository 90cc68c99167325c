/*
 * Limits the support v4 drawer toggle to the drawer at one gravity. Drawer slide, open and close
 * events reach the superclass only for that drawer. The home button opens or closes that drawer,
 * and syncState sets the indicator from that drawer's state.
 */
package de.belvonia.android.commons.navigationdrawer;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * The support v4 drawer toggle for the drawer at the given gravity (the v4 toggle only knows the start drawer).
 */
@SuppressWarnings("deprecation")
public class ActionBarDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {

    private final DrawerLayout drawerLayout;

    private final int gravity;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int gravity, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
        this.gravity = gravity;
    }

    @Override
    public void syncState() {
        super.syncState();
        // Calls the superclass directly with a null view, bypassing the own-drawer filter, so the
        // indicator matches this drawer's state.
        if (drawerLayout.isDrawerOpen(gravity)) {
            super.onDrawerOpened(null);
        } else {
            super.onDrawerClosed(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item while the indicator is shown; any other case returns false so the
        // activity handles the item.
        if (item != null && item.getItemId() == android.R.id.home && isDrawerIndicatorEnabled()) {
            // Visible also covers a partly open drawer, so a tap during a slide closes it.
            if (drawerLayout.isDrawerVisible(gravity)) {
                drawerLayout.closeDrawer(gravity);
            } else {
                drawerLayout.openDrawer(gravity);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (isOwnDrawer(drawerView)) {
            super.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (isOwnDrawer(drawerView)) {
            super.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (isOwnDrawer(drawerView)) {
            super.onDrawerClosed(drawerView);
        }
    }

    /**
     * @return true if the drawer view lies at this toggle's gravity
     */
    private boolean isOwnDrawer(View drawerView) {
        // A null view or one without DrawerLayout params counts as this toggle's drawer.
        if (drawerView == null || !(drawerView.getLayoutParams() instanceof DrawerLayout.LayoutParams)) {
            return true;
        }
        // Relative gravities resolve to absolute ones through the layout direction before the
        // horizontal bits are compared. Example: START in a right-to-left layout resolves to RIGHT
        // and matches a drawer placed at RIGHT.
        int direction = ViewCompat.getLayoutDirection(drawerLayout);
        int viewGravity = ((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity;
        return (GravityCompat.getAbsoluteGravity(viewGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == (GravityCompat.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
