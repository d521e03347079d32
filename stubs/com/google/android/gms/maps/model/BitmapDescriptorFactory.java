package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps' BitmapDescriptorFactory (the maps library needs the Play
 * services app to run). The stand-in map draws no markers, so the image is not read.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
