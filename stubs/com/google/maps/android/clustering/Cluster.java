package com.google.maps.android.clustering;

import java.util.Collection;

/**
 * Stand-in for android-maps-utils' Cluster (its clustering drives the maps library, which needs
 * the Play services app to run): the items shown under one marker.
 */
public interface Cluster<T extends ClusterItem> {

    Collection<T> getItems();
}
