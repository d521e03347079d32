/*
 * An event object carrying one message string, read back through getMessage.
 */
package events;

public class InventoryLoadFailedEvent {
    private final String message;

    public InventoryLoadFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
