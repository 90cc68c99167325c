package de.belvonia.android.commons.google.gms;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import roboguice.util.Ln;

public class GoogleCloudMessagingClient {

    private final GoogleCloudMessaging gcm;

    private final Context mContext;

    private String mRegistrationId;

    /**
     * Request code for resolving a Play Services error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

    private static final String PROPERTY_APP_VERSION = "appVersion";

    private static final String PROPERTY_GCM_REGID = "registration_id";

    /**
     * 1000 * 3600 * 24 * 7 = 604,800,000 ms, one week; the product fits in int before widening to
     * long.
     */
    private static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

    /**
     * Registration runs on a background task, so mRegistrationId stays null after construction
     * until the task delivers an id on the main thread.
     */
    public GoogleCloudMessagingClient(Context context, String senderID) {
        mContext = context;

        // The result is only logged; construction continues whether or not Play Services is
        // available.
        checkPlayServiceAvailable();
        // Must run before the check below, which decides whether a fresh registration is needed.
        readGCMConfigFromPreferences();

        gcm = GoogleCloudMessaging.getInstance(mContext);

        if (mRegistrationId != null) {
            Ln.d("RegistrationID found on device: \n %s", mRegistrationId);
        } else {
            register(senderID);
        }
    }

    private boolean checkPlayServiceAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {

            String errorStr = GooglePlayServicesUtil.getErrorString(resultCode);

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Ln.d(errorStr);
            } else {
                Ln.d(errorStr);
            }
        }
        Ln.d("Google Play Services available");
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Query the shared preferences for valid (matching with expiration time
     * time and matching with app version) RegistrationID.
     * 
     * If read id is valid, write it to {@link GoogleCloudMessagingClient#mRegistrationId}
     * . Otherwise {@link GoogleCloudMessagingClient#mRegistrationId} will be
     * null.
     */
    private void readGCMConfigFromPreferences() {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

        /*
         * Read stored app version from preferences
         */
        int version = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        boolean versionMatch = checkAppVersion(version);

        /*
         * Read stored expiration time from preferences
         */
        long expiartionTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, Long.MIN_VALUE);
        boolean expired = System.currentTimeMillis() > expiartionTime;

        if (expired) {
            Ln.d("RegistrationID is expired");
        }

        /*
         * Assign registration only to #mRegistrationId, if version matches and
         * is not expired.
         */
        mRegistrationId = (versionMatch && !expired) ? prefs.getString(PROPERTY_GCM_REGID, null) : null;
    }

    /**
     * Saves current registration id as <code>PROPERTY_GCM_REGID</code>, the
     * current app version code as <code>PROPERTY_APP_VERSION</code> and the
     * expiration time in ms as
     * <code>PROPERTY_ON_SERVER_EXPIRATION_TIME</code> in the preferences under
     * the package name.
     */
    private void writeGCMConfigToPreferences() {
        // Same preference file as readGCMConfigFromPreferences; the keys must match for a later
        // read to find the id.
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        int appVersion = getAppVersion();

        // The week-long validity starts at save time; for example, saving at t ms stores t +
        // 604,800,000.
        long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_GCM_REGID, mRegistrationId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
        // commit() writes synchronously and its result is ignored.
        editor.commit();
        Ln.d("Saving RegID on app version %d with expiration date %d", appVersion, expirationTime);
    }

    /**
     * Check the given version code against to the current application version
     * code.
     * 
     * @param appVersion Application version code to check against
     *        the current version.
     * @return <code>true</code> if match, <code>false</code> otherwise
     */
    private boolean checkAppVersion(int appVersion) {
        // A new app version makes a stored id invalid, which forces a new registration on the next
        // construction.
        boolean retValue = getAppVersion() == appVersion;
        if (retValue) {

            Ln.d("Check App version: Ok");
        } else {
            Ln.d("Check App version: %d != %d", getAppVersion(), appVersion);
        }
        return retValue;
    }

    /**
     * @return {@link PackageInfo#versionCode} for the current application-
     *         package.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing own package is treated as unrecoverable and becomes an unchecked
            // exception.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Keeps the field and the stored preferences in step; the id is saved together with a new
     * expiration time.
     */
    private void setRegistrationId(String regId) {
        mRegistrationId = regId;
        writeGCMConfigToPreferences();
    }

    private void register(String senderID) {
        if (gcm != null) {

            new RegistrationTask().execute(senderID);
        }
    }

    private class RegistrationTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... senderIds) {
            // On IOException the task returns null and no id is stored.
            String regId = null;
            try {
                regId = gcm.register(senderIds);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return regId;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed registration leaves mRegistrationId null and the preferences unchanged.
            if (result == null) {
                return;
            }
            Ln.d("Device registered, registration id= %s", result);
            setRegistrationId(result);
        }
    }
}
