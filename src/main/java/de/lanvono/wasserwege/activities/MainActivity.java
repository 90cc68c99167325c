/*
 * Main screen with a navigation drawer and a single ContentFragment in the content frame. onCreate
 * sets up the drawer toggle, commits the fragment, builds a Settings object from this activity's
 * preferences and stores it on the application singleton, and warns when there is no network.
 * Drawer items open the options screen for a result, or HtmlActivity with a bundled asset page,
 * and a returned settings change makes the fragment refresh.
 */
package de.lanvono.wasserwege.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import de.lanvono.wasserwege.R;
import de.lanvono.wasserwege.WasserwegeApp;
import de.lanvono.wasserwege.fragments.ContentFragment;
import de.lanvono.wasserwege.fragments.ContentFragment_;
import de.lanvono.wasserwege.net.Settings;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;



    /**
     * Request code for the options screen, checked again in onActivityResult.
     */
    public static final int CHANGE_SETTINGS = 1;




    /**
     * Created in setContentFrame during onCreate, so the later callbacks that call
     * notifyDataChanged find it set.
     */
    private ContentFragment mContentFragment = null;






    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        // The toggle is also the drawer listener, so the action bar indicator follows the drawer
        // as it opens and closes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        final NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);




        // Runs before the Settings object is created; the commit is asynchronous, so the fragment
        // is attached only after onCreate returns.
        setContentFrame();





        // Mode 0 is MODE_PRIVATE; getPreferences keeps a file private to this activity, and
        // storing the object on the app lets other classes reach it through getInstance.
        Settings settings = new Settings(getPreferences(0));
        WasserwegeApp.getInstance().setSettings(settings);

        // Place mode is reset to false every time this activity is created.
        settings.setPlaceMode(false);

        if(!isOnline())
        {
            alertOfflineStatus();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


        // The fragment is told to refresh once the window is attached, after its own commit has
        // gone through.
        mContentFragment.notifyDataChanged();
    }



    private void setContentFrame() {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // This transaction can never be added to the back stack, so Back leaves the activity
        // instead of removing the fragment.
        fragmentTransaction.disallowAddToBackStack();



        mContentFragment = new ContentFragment_();

            // The fragment is registered under the tag "CONTENT" in R.id.content_frame, replacing
            // anything already there.
            fragmentTransaction.replace(R.id.content_frame, mContentFragment, "CONTENT");

        fragmentTransaction.commit();
    }

    /**
     * Adds f to containerId under tag and runs the transaction immediately; a null fragment does
     * nothing. If a fragment is already registered under f's current tag, the back stack is popped
     * up to and including that name, any error from that is swallowed, and f is removed
     * synchronously first, so it is not added twice.
     */
    protected void replaceFragment(final Fragment f, final int containerId, final String tag) {
        if (f != null) {
            final FragmentManager mFragMan = getSupportFragmentManager();
            final Fragment oldFrag = mFragMan.findFragmentByTag(f.getTag());
            // remove an already added instance before adding it again
            if (oldFrag != null) {
                try {
                    mFragMan.popBackStackImmediate(f.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (final Exception e) {

                }

                final FragmentTransaction trans = mFragMan.beginTransaction();
                trans.remove(f);
                trans.commit();
                mFragMan.executePendingTransactions();
            }
            final FragmentTransaction trans = mFragMan.beginTransaction();

            trans.add(containerId, f, tag);
            trans.commit();
            mFragMan.executePendingTransactions();
        }
    }


    private boolean isOnline()
    {
        // Connecting counts as online too, so the warning appears only when there is no active
        // network or it is neither connected nor connecting.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void alertOfflineStatus() {

        new AlertDialog.Builder(this)
                .setIcon(R.drawable.network_alert_symbol)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setNeutralButton(R.string.dialog_close, null)
                .show();
    }

    private void moveToUserDefaultPosition() {
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after restoring state so the indicator matches whether the drawer was left open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            case android.R.id.home:
                // The home button toggles the drawer on the start side instead of navigating up.
                if(mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.closeDrawers();
                else mDrawerLayout.openDrawer(Gravity.START);
                ret = true;
                break;


            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }




    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.navdrawer_filter) {
            // The options screen is started for a result so onActivityResult can decide whether
            // the content must refresh.
            final Intent i = new Intent(this, OptionsActivity_.class);
            startActivityForResult(i, CHANGE_SETTINGS);
        } else if (menuItem.getItemId() == R.id.navdrawer_help) {
            final Intent i = new Intent(this, HtmlActivity_.class);
            i.putExtra(HtmlActivity_.PARAMETER_TITLE_ID, R.string.title_help);
            // Help, imprint and privacy pages are bundled assets opened through HtmlActivity's URL
            // path, so their links leave the app as that activity does.
            i.putExtra(HtmlActivity_.PARAMETER_HTML_URL, "file:///android_asset/html/hintsIphone.html");
            startActivity(i);
        } else if (menuItem.getItemId() == R.id.navdrawer_impressum) {
            final Intent i = new Intent(this, HtmlActivity_.class);
            i.putExtra(HtmlActivity_.PARAMETER_TITLE_ID, R.string.title_impressum);
            i.putExtra(HtmlActivity_.PARAMETER_HTML_URL, "file:///android_asset/html/impressum_phone.html");
            startActivity(i);
        } else if (menuItem.getItemId() == R.id.navdrawer_privacy) {
            final Intent i = new Intent(this, HtmlActivity_.class);
            i.putExtra(HtmlActivity_.PARAMETER_TITLE_ID, R.string.title_privacy);
            i.putExtra(HtmlActivity_.PARAMETER_HTML_URL, "file:///android_asset/html/disclaimer.html");
            startActivity(i);
        }

        // Every item, including ones not matched above, closes the drawer and is reported as
        // handled.
        mDrawerLayout.closeDrawers();
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == CHANGE_SETTINGS) {
            // The result code is not checked, and a missing extra defaults to true, so the
            // fragment refreshes unless the options screen explicitly returns false.
            final Boolean settingChanged = data.getBooleanExtra("SETTINGS_CHANGED", true);
            if(settingChanged)
            {
                mContentFragment.notifyDataChanged();
            }

        }
    }
}
