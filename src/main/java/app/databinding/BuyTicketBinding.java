/*
 * Abstract binding base for one purchasable item row. It holds a buy button, a price TextView and
 * a detail TextView, plus a protected click listener and BillingItemViewModel. The subclass reads
 * these two fields when it binds text and handles clicks.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.billing.ui.BillingAdapterHolder;
import app.billing.ui.BillingItemViewModel;

public abstract class BuyTicketBinding extends ViewDataBinding {
  public final Button buyButton;
  public final TextView tvPrice;
  public final TextView tvDetail;
  protected BillingAdapterHolder.BillingListener listener;
  protected BillingItemViewModel viewModel;

  /**
   * The views must be passed in the order button, price, detail.
   */
  protected BuyTicketBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buyButton, TextView tvPrice, TextView tvDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyButton = buyButton;
    this.tvPrice = tvPrice;
    this.tvDetail = tvDetail;
  }

}
