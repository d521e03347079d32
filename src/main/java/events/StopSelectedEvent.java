package events;

import app.transit.Stop;

/**
 * Posted when the user picks a stop in the selector; index is its row in the list.
 */
public class StopSelectedEvent {
    public final Stop stop;
    public final int index;

    public StopSelectedEvent(Stop stop, int index) {
        this.stop = stop;
        this.index = index;
    }
}
