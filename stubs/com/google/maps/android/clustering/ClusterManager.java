package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' ClusterManager (its clustering drives the maps library, which
 * needs the Play services app to run). It runs the plainest form of the library's default,
 * distance-based clustering: at cluster(), and each camera idle, it takes the items in the order
 * added and groups with each item not yet grouped every other such item within 100 dp of it on
 * the screen at the camera's zoom (Web Mercator, a 256 dp world at zoom 0); the renderer shows a
 * group of 4 or more as one cluster marker and the rest as one marker per item. A click on a
 * cluster's marker goes to the cluster-click listener, on an item's marker to the item-click
 * listener. Left out: the library's other algorithms (grid, quad tree search, ...), moving an item
 * to the nearest cluster, caching, clustering off the main thread and animation. setRenderer
 * takes the one renderer the stand-in has (the real one takes its ClusterRenderer interface,
 * which DefaultClusterRenderer implements).
 */
public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private static final double MAX_DISTANCE_DP = 100;

    private final GoogleMap mMap;
    private final Set<T> mItems = new LinkedHashSet<>();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /**
     * Markers appear at once in the stand-in, so there is no animation to switch.
     */
    public void setAnimation(boolean animate) {
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public boolean addItems(Collection<T> items) {
        return mItems.addAll(items);
    }

    public void cluster() {
        double worldDp = 256 * Math.pow(2, mMap.getCameraPosition().zoom);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        List<T> left = new ArrayList<>(mItems);
        while (!left.isEmpty()) {
            T first = left.get(0);
            final List<T> near = new ArrayList<>();
            for (T item : left) {
                if (distanceDp(first.getPosition(), item.getPosition(), worldDp) <= MAX_DISTANCE_DP) {
                    near.add(item);
                }
            }
            left.removeAll(near);
            clusters.add(new Cluster<T>() {
                @Override
                public Collection<T> getItems() {
                    return near;
                }
            });
        }
        mRenderer.onClustersChanged(clusters);
    }

    private static double distanceDp(LatLng a, LatLng b, double worldDp) {
        return Math.hypot((a.longitude - b.longitude) / 360 * worldDp,
                (mercatorY(a.latitude) - mercatorY(b.latitude)) / (2 * Math.PI) * worldDp);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mRenderer.getCluster(marker);
        if (cluster != null) {
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        T item = mRenderer.getClusterItem(marker);
        return item != null && mOnClusterItemClickListener != null
                && mOnClusterItemClickListener.onClusterItemClick(item);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {

        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {

        boolean onClusterItemClick(T item);
    }
}
