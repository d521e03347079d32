package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services maps' CameraUpdate (the maps library needs the Play services
 * app to run): a new camera position, a new target keeping the zoom, or bounds to fit. Bounds are
 * fitted in the map view's size with 256 dp Web Mercator tiles, as the real map does; before the
 * view has a size, the camera only centres on them.
 */
public final class CameraUpdate {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final CameraPosition mPosition;
    private final LatLng mTarget;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(CameraPosition position, LatLng target, LatLngBounds bounds, int padding) {
        mPosition = position;
        mTarget = target;
        mBounds = bounds;
        mPadding = padding;
    }

    CameraPosition apply(CameraPosition camera, View view) {
        if (mPosition != null) {
            return mPosition;
        }
        if (mTarget != null) {
            return new CameraPosition(mTarget, camera.zoom, camera.tilt, camera.bearing);
        }
        float density = view.getResources().getDisplayMetrics().density;
        double width = (view.getWidth() - 2 * mPadding) / density / 256;
        double height = (view.getHeight() - 2 * mPadding) / density / 256;
        float zoom = camera.zoom;
        if (width > 0 && height > 0) {
            double lngSpan = (mBounds.northeast.longitude - mBounds.southwest.longitude) / 360;
            double latSpan = (mercator(mBounds.northeast.latitude)
                    - mercator(mBounds.southwest.latitude)) / (2 * Math.PI);
            double scale = Math.min(width / lngSpan, height / latSpan);
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        }
        return new CameraPosition(mBounds.getCenter(), zoom, 0, 0);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
