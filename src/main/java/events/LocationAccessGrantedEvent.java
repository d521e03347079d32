package events;

/**
 * Posted when the user grants location access.
 */
public class LocationAccessGrantedEvent {
}
