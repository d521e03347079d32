package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for android-maps-utils' ClusterItem (its clustering drives the maps library, which
 * needs the Play services app to run): an item with a position on the map.
 */
public interface ClusterItem {

    LatLng getPosition();
}
