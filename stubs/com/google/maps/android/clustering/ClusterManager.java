package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' ClusterManager (its clustering drives the maps library, which
 * needs the Play services app to run). It keeps the items and runs no clustering algorithm:
 * cluster(), and each camera idle, has the renderer show one marker per item, and a click on an
 * item's marker goes to the item-click listener. Clusters of several items never form, so the
 * cluster-click listener is never called. setRenderer takes the one renderer the stand-in has
 * (the real one takes its ClusterRenderer interface, which DefaultClusterRenderer implements).
 */
public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private final Set<T> mItems = new LinkedHashSet<>();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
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
    }

    public boolean addItems(Collection<T> items) {
        return mItems.addAll(items);
    }

    public void cluster() {
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (final T item : mItems) {
            clusters.add(new Cluster<T>() {
                @Override
                public Collection<T> getItems() {
                    return Collections.singleton(item);
                }
            });
        }
        mRenderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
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
