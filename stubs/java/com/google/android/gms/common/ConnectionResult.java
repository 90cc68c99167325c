/*
 * Stand-in for Google Play services (which is not served here), written from its callers.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
