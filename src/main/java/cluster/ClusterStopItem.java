/*
 * Wraps a stop for map clustering. The position is parsed once, in the constructor, from the
 * stop's text coordinates, so repeated getPosition calls do no parsing.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

import app.transit.Stop;

/**
 * A nearby stop on the map, with the tags of the routes that serve it.
 */
public class ClusterStopItem implements ClusterItem {

    private final Stop stop;
    private final Set<String> routes;
    private final LatLng position;

    public ClusterStopItem(Stop stop, Set<String> routes) {
        this.stop = stop;
        this.routes = routes;
        // A coordinate that is not a number throws NumberFormatException, and a null one throws
        // NullPointerException, so the item is never built.
        position = new LatLng(Double.parseDouble(stop.getLatitude()), Double.parseDouble(stop.getLongitude()));
    }

    public Stop getStop() {
        return stop;
    }

    public Set<String> getRoutes() {
        return routes;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
