package app.billing.ui;

import com.android.billingclient.api.f_2;

import java.util.List;

import binding.BindingItem;

public class BillingItemViewModel extends androidx.databinding.a_2 implements BindingItem.ItemHandler {

  private final f_2 product;

  public BillingItemViewModel(f_2 product) {
    this.product = product;
  }

  /**
   * Empty string when f() is null or empty; otherwise the first element's nested list must be
   * non-empty, or get(0) throws.
   */
  public String getTitle() {
    List pricingPhases = product.f();
    if (pricingPhases == null || pricingPhases.isEmpty()) {
      return "";
    }
    f_2.e_2 offer = (f_2.e_2) pricingPhases.get(0);
    List pricingPhaseList = offer.b().a();
    String formattedTitle = ((f_2.c_2) pricingPhaseList.get(0)).a();
    return formattedTitle;
  }

  public f_2 getProduct() {
    return product;
  }

  public String getDescription() {
    return product.g();
  }

}
