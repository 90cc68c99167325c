/*
 * Stand-in for Google Play services (which is not served here), written from its callers.
 */
package com.google.android.gms.common.api;

/** Marks an API that a {@link GoogleApiClient} is built with (e.g. LocationServices.API). */
public final class Api {
}
