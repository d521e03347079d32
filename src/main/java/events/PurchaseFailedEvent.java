/*
 * An event with no data, so its type alone signals the outcome.
 */
package events;

public class PurchaseFailedEvent {
}
