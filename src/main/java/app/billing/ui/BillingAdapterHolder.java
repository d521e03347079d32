/*
 * Turns a list of products into a `BindingAdapter` for a vertical RecyclerView, with every row
 * bound to one shared listener. `setItems` stores the list and calls `notifyChange`.
 * `buildAdapter` wraps each `ProductDetails` in a `BillingItemViewModel` and pairs it with the
 * listener. All rows use the single `billing_item` layout. The static `setUpRecycler` sets a
 * vertical, non-reversed `LinearLayoutManager` before attaching the adapter.
 */
package app.billing.ui;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.jalvenia.databinding.framework.BaseViewModel;
import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.List;

import adapter.BindingAdapter;
import adapter.BindingItem;

public class BillingAdapterHolder extends BaseViewModel {

  private BillingListener billingListener;
  /**
   * Raw list that must hold only `ProductDetails`; it stays null until `setItems`, and while null
   * `buildAdapter` yields no rows.
   */
  private List items;

  public static void setUpRecycler(RecyclerView recyclerView, BindingAdapter adapter) {
    Log.d("yourbus", "setAdapter");
    LinearLayoutManager layout = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layout);
    recyclerView.setAdapter(adapter);
  }

  public BillingAdapterHolder(BillingListener billingListener) {
    this.billingListener = billingListener;
  }

  /**
   * Builds a new adapter on each call, so it reflects the list from the latest `setItems`.
   */
  public BindingAdapter buildAdapter() {
    BindingAdapter adapter = new BindingAdapter(
      BillingItemFactory.createItems(items, billingListener),
      BillingItemFactory.createItemType());
    Log.d("yourbus", "getAdapter() + size: " + adapter.getSize());
    return adapter;
  }

  public void setItems(List items) {
    this.items = items;
    // Runs after the assignment, so whatever reacts to the change sees the new list.
    notifyChange();
  }

  private abstract static class BillingItemFactory {

    static List createItems(List billingItems, BillingListener billingListener) {
      return BillingItemFactory.buildItems(billingItems, billingListener);
    }

    static BindingAdapter.LayoutConfig createItemType() {
      return BillingItemFactory.createItemConfig();
    }

    /**
     * Gives an empty list, never null, when either input is missing; every element must be a
     * ProductDetails or the cast throws.
     */
    private static List buildItems(List items, BillingListener itemHandler) {
      List ret = new ArrayList();
      if (itemHandler == null || items == null) {
        return ret;
      }
      for (Object item : items) {
        BindingItem bindingItem = new BindingItem();
        BillingItemViewModel viewModel = new BillingItemViewModel((ProductDetails) item);
        // binding variable ids: 9 for the view model, 11 for the handler
        bindingItem.setVariable(9, viewModel);
        bindingItem.setVariable(11, itemHandler);
        ret.add(bindingItem);
      }
      return ret;
    }

    private static BindingAdapter.LayoutConfig createItemConfig() {
      // The arrays pair by index: view type 0 maps to `billing_item`, the only entry.
      int[] type = new int[]{0};
      int[] layout = new int[]{R.layout.billing_item};
      return new BindingAdapter.LayoutConfig(type, layout);
    }

  }

  /**
   * One instance is shared by every row; the buy callback gets that row's product.
   */
  public interface BillingListener extends BindingItem.ItemHandler {

    void onBuyButtonClicked(ProductDetails product);

    void onCancelButtonClicked();

  }
}
