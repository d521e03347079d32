package events;

/**
 * Posted when the prediction feed says the stop is on none of the route's directions.
 */
public class NoDirectionEvent {
}
