package events;

/**
 * Posted once the route database has been rebuilt from the server.
 */
public class RefreshEvent {
}
