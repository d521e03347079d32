package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps' OnMapReadyCallback (the maps library needs the Play
 * services app to run).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
