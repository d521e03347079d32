/*
 * Both entry points share one lookup, reading only the client's context.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' LocationServices (README): locations come from Android's
 * LocationManager.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi =
            client -> FusedLocationProviderClient.lastKnownLocation(client.getContext());

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
