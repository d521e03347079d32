package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Play services maps' GoogleMapOptions (the maps library needs the Play
 * services app to run): the map type and first camera of a SupportMapFragment.
 */
public final class GoogleMapOptions {

    private int mMapType = GoogleMap.MAP_TYPE_NORMAL;
    private CameraPosition mCamera;

    public GoogleMapOptions mapType(int mapType) {
        mMapType = mapType;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public int getMapType() {
        return mMapType;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }
}
