/*
 * Application base class that keeps a static handle to itself, records once at startup whether the
 * screen counts as extra large, and holds a Settings object that other code sets and reads later.
 */
package de.lanvono.wasserwege;

import android.app.Application;
import android.content.res.Configuration;

import de.lanvono.wasserwege.net.Settings;

public class ExtendedApplication extends Application {

    /**
     * Assigned in the constructor, so getInstance works as soon as Android constructs the
     * application, even before onCreate.
     */
    private static ExtendedApplication _instance;


    public final static String TAG = ExtendedApplication.class.getSimpleName();

    private static boolean isTablet = false;

    /**
     * Stays null until setSettings is called, which MainActivity does in its onCreate.
     */
    private Settings settings = null;

    public ExtendedApplication() {
        _instance = this;
    }

    public Settings getSettings()
    {
        return settings;
    }

    public void setSettings(Settings settings)
    {
        this.settings = settings;
    }






    @Override
    public void onCreate() {
        super.onCreate();

        // getIsTablet returns false until this line has run.
        isTablet = checkIsTablet();

        System.gc();

    }



    private boolean checkIsTablet()
    {
        Configuration config = getResources().getConfiguration();

        // Only the XLARGE size bucket counts as a tablet; for example a LARGE screen gives false.
        if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            return true;
        }
        else
        {
            return false;
        }

    }





    // Singleton
    public static ExtendedApplication getInstance() {
        return _instance;
    }

    public static boolean getIsTablet()
    {
        return isTablet;
    }

}
