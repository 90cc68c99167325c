/*
 * Stand-in for Google Play services (which is not served here), written from its callers.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
