package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' DefaultClusterRenderer (its clustering drives the maps library,
 * which needs the Play services app to run). A cluster of 4 or more items shows as one marker at
 * its first item's position (where the library's distance-based algorithm puts it), titled with
 * the count; the items of smaller clusters show as one marker each at the item's position. It
 * keeps the markers of items still shown singly and removes the rest; cluster markers are made
 * anew at each change. A subclass sets each new item marker's options in
 * onBeforeClusterItemRendered. Left out: cluster icons, counts in buckets (10+, 20+, ...) and
 * animation.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap mMap;
    private final Map<T, Marker> mMarkers = new LinkedHashMap<>();
    private final Map<Marker, Cluster<T>> mClusterMarkers = new LinkedHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : mClusterMarkers.keySet()) {
            marker.remove();
        }
        mClusterMarkers.clear();
        Set<T> items = new LinkedHashSet<>();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getItems().size() < MIN_CLUSTER_SIZE) {
                items.addAll(cluster.getItems());
            }
        }
        Iterator<Map.Entry<T, Marker>> shown = mMarkers.entrySet().iterator();
        while (shown.hasNext()) {
            Map.Entry<T, Marker> entry = shown.next();
            if (!items.contains(entry.getKey())) {
                entry.getValue().remove();
                shown.remove();
            }
        }
        for (T item : items) {
            if (!mMarkers.containsKey(item)) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                mMarkers.put(item, mMap.addMarker(options));
            }
        }
        for (Cluster<T> cluster : clusters) {
            if (cluster.getItems().size() >= MIN_CLUSTER_SIZE) {
                MarkerOptions options = new MarkerOptions()
                        .position(cluster.getItems().iterator().next().getPosition())
                        .title(String.valueOf(cluster.getItems().size()));
                mClusterMarkers.put(mMap.addMarker(options), cluster);
            }
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> entry : mMarkers.entrySet()) {
            if (entry.getValue() == marker) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Cluster<T> getCluster(Marker marker) {
        return mClusterMarkers.get(marker);
    }
}
