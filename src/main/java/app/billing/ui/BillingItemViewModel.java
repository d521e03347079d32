/*
 * Adapts one `ProductDetails`, fixed at construction, for a data-bound row. `getTitle` gives the
 * formatted price of the first pricing phase of the first subscription offer, and `getDescription`
 * passes the product's description through.
 */
package app.billing.ui;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import adapter.BindingItem;

public class BillingItemViewModel extends androidx.databinding.BaseObservable implements BindingItem.ItemHandler {

  private final ProductDetails product;

  public BillingItemViewModel(ProductDetails product) {
    this.product = product;
  }

  /**
   * Empty string when getSubscriptionOfferDetails() is null or empty; otherwise the first
   * element's nested list must be non-empty, or get(0) throws.
   */
  public String getTitle() {
    List offers = product.getSubscriptionOfferDetails();
    if (offers == null || offers.isEmpty()) {
      return "";
    }
    // Only the first offer and its first phase are read; any later ones are ignored.
    ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) offers.get(0);
    List pricingPhaseList = offer.getPricingPhases().getPricingPhaseList();
    return ((ProductDetails.PricingPhase) pricingPhaseList.get(0)).getFormattedPrice();
  }

  public ProductDetails getProduct() {
    return product;
  }

  public String getDescription() {
    return product.getDescription();
  }

}
