package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps' BitmapDescriptor (the maps library needs the Play
 * services app to run). The stand-in map draws no markers, so an icon holds nothing.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
