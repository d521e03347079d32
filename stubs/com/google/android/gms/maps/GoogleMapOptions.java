package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Play services maps' GoogleMapOptions (the maps library needs the Play
 * services app to run): the first camera of a SupportMapFragment; the stand-in map has one type.
 */
public final class GoogleMapOptions {

    private CameraPosition mCamera;

    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }
}
