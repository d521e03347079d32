package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services maps' Marker (the maps library needs the Play services app to
 * run): a marker on the stand-in GoogleMap, with its position, title, rotation and info window.
 */
public final class Marker {

    private final List<Marker> mMap;
    private final LatLng mPosition;
    private final float mRotation;
    private String mTitle;
    private boolean mInfoWindowShown;

    /**
     * Made by GoogleMap.addMarker, which hands in the map's list of markers.
     */
    public Marker(MarkerOptions options, List<Marker> map) {
        mMap = map;
        mPosition = options.getPosition();
        mRotation = options.getRotation();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public float getRotation() {
        return mRotation;
    }

    /**
     * One info window shows at a time, as on the real map.
     */
    public void showInfoWindow() {
        for (Marker marker : mMap) {
            marker.mInfoWindowShown = false;
        }
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        mMap.remove(this);
        mInfoWindowShown = false;
    }
}
