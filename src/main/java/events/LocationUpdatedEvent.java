package events;

/**
 * Posted when a new location may be had (location access was just granted).
 */
public class LocationUpdatedEvent {
}
