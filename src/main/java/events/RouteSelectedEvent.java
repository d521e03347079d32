package events;

import app.transit.Route;

/**
 * Posted when the user picks a route in the selector; index is its row in the list.
 */
public class RouteSelectedEvent {
    public final Route route;
    public final int index;

    public RouteSelectedEvent(Route route, int index) {
        this.route = route;
        this.index = index;
    }
}
