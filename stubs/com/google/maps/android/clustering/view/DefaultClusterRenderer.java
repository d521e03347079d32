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
 * which needs the Play services app to run). It shows each item of the clusters as a marker at
 * the item's position, keeping the markers of items still shown, and removes the rest; a subclass
 * sets each new marker's options in onBeforeClusterItemRendered.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap mMap;
    private final Map<T, Marker> mMarkers = new LinkedHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Set<T> items = new LinkedHashSet<>();
        for (Cluster<T> cluster : clusters) {
            items.addAll(cluster.getItems());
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
}
