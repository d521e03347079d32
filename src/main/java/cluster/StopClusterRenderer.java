/*
 * Draws stops through the default cluster renderer and changes only the title of a single item's
 * marker, set before the marker is drawn.
 */
package cluster;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Shows each nearby stop as a marker titled with the stop's name and the routes serving it.
 */
public class StopClusterRenderer extends DefaultClusterRenderer<ClusterStopItem> {

    public StopClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterStopItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterStopItem item, MarkerOptions markerOptions) {
        String title = item.getStop().getTitle();
        // A null or empty route set leaves the bare stop title. Otherwise a stop "Main St" served
        // by routes 1 and 47 gets the title "Main St (1, 47)", in the set's iteration order.
        if (item.getRoutes() != null && !item.getRoutes().isEmpty()) {
            title += " (" + String.join(", ", item.getRoutes()) + ")";
        }
        markerOptions.title(title);
    }
}
