/*
 * An event object holding the one sku string it was given at construction.
 */
package events;

public class PurchaseSucceededEvent {
    private final String sku;

    public PurchaseSucceededEvent(String sku) {
        this.sku = sku;
    }
}
