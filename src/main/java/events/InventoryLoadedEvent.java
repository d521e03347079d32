package events;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.Map;

/**
 * The owned purchases and the product details, each keyed by product id.
 */
public class InventoryLoadedEvent {
    private final Map<String, Purchase> purchases;
    private final Map<String, ProductDetails> skuDetails;

    public InventoryLoadedEvent(Map<String, Purchase> purchases, Map<String, ProductDetails> skuDetails) {
        this.purchases = purchases;
        this.skuDetails = skuDetails;
    }

    public Map<String, ProductDetails> getSkuDetails() {
        return skuDetails;
    }
}
