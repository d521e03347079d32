package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps' MarkerOptions (the maps library needs the Play services
 * app to run). The stand-in map draws no markers, so the icon and rotation are not kept.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
