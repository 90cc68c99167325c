/*
 * Stand-in for Google Play services (which is not served here), written from its callers.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Vorgaben wie in Play services (Prioritaet 102 = balanced power accuracy)
    long mInterval = 3600000;
    long mFastestInterval = 600000;
    int mPriority = 102;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
