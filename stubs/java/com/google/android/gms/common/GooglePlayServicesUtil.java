/*
 * Stand-in for Google Play services (which is not served here), written from its callers.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** The stand-in is compiled into the app, so it is always available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static String getErrorString(int errorCode) {
        return String.valueOf(errorCode);
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}
