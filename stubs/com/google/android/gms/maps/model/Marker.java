package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services maps' Marker (the maps library needs the Play services app to
 * run): a marker on the stand-in GoogleMap, with its position and title.
 */
public final class Marker {

    private final List<Marker> mMap;
    private final LatLng mPosition;
    private String mTitle;

    /**
     * Made by GoogleMap.addMarker, which hands in the map's list of markers.
     */
    public Marker(MarkerOptions options, List<Marker> map) {
        mMap = map;
        mPosition = options.getPosition();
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

    public void showInfoWindow() {
    }

    public void remove() {
        mMap.remove(this);
    }
}
