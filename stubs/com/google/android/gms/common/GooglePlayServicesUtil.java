package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play services' availability check: the stand-ins in com.google.android.gms are
 * always there.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
