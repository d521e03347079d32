package app.billing.ui;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import binding.BindingItem;

public class BillingItemViewModel extends androidx.databinding.a_2 implements BindingItem.ItemHandler {

  private final ProductDetails product;

  public BillingItemViewModel(ProductDetails product) {
    this.product = product;
  }

  /**
   * Empty string when getSubscriptionOfferDetails() is null or empty; otherwise the first element's nested list must be
   * non-empty, or get(0) throws.
   */
  public String getTitle() {
    List pricingPhases = product.getSubscriptionOfferDetails();
    if (pricingPhases == null || pricingPhases.isEmpty()) {
      return "";
    }
    ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) pricingPhases.get(0);
    List pricingPhaseList = offer.getPricingPhases().getPricingPhaseList();
    String formattedTitle = ((ProductDetails.PricingPhase) pricingPhaseList.get(0)).getFormattedPrice();
    return formattedTitle;
  }

  public ProductDetails getProduct() {
    return product;
  }

  public String getDescription() {
    return product.getDescription();
  }

}
