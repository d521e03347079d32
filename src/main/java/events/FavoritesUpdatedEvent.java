package events;

/**
 * Posted after a favourite stop has been added or removed.
 */
public class FavoritesUpdatedEvent {
}
