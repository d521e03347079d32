package events;

import app.transit.Direction;

/**
 * Posted when the user picks a direction in the selector; index is its row in the list.
 */
public class DirectionSelectedEvent {
    public final Direction direction;
    public final int index;

    public DirectionSelectedEvent(Direction direction, int index) {
        this.direction = direction;
        this.index = index;
    }
}
