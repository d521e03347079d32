/*
 * Dialog that lists purchasable ad-removal products and starts a purchase when one is chosen. In
 * onAttach it builds a dialog component from the activity's component and injects the event bus
 * and PurchaseManager; onCreate then registers on the bus and asks PurchaseManager to query
 * purchases and products. Answers come back as events on the main thread: a loaded inventory fills
 * the view model's list, a failed load dismisses the dialog, and a successful purchase shows a
 * message, hides ad views in sibling fragments and dismisses.
 */
package com.jalvenia.transportation.billing;

import app.billing.ui.BillingAdapterHolder;
import app.databinding.RecyclerListBinding;
import app.di.DialogInjector;
import app.di.DialogComponentImpl;

import app.core.ComponentHolder;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.ProductDetails;
import com.flurry.android.FlurryAgent;
import com.google.android.material.snackbar.Snackbar;
import com.jalvenia.databinding.framework.BaseViewModelDialogFragment;
import com.jalvenia.transportation.fragments.BaseFragment;
import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import events.InventoryLoadFailedEvent;
import events.InventoryLoadedEvent;
import events.PurchaseFailedEvent;
import events.PurchaseSucceededEvent;
import org.greenrobot.eventbus.Subscribe;

public class BillingFragment extends BaseViewModelDialogFragment<BillingAdapterHolder, RecyclerListBinding> implements BillingAdapterHolder.BillingListener {
  private static final String TAG = "BillingFragment";

  public static final String PURCHASE_BUNDLE_ARG_KEY = "PURCHASED_BUNDLE_ARG_KEY";
  public static final String PURCHASE_INTENT = "PURCHASE_INTENT";

  public static final String FRAGMENT_TAG = "BillingFragment";

  private DialogInjector mDialogFragmentComponent;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_billing;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The host activity must implement ComponentHolder, or the cast throws. Injection happens
    // here, before onCreate, because onCreate uses mEventBus and mIabWrapper.
    mDialogFragmentComponent = DialogComponentImpl.builder()
        .setActivityComponent(((ComponentHolder)getActivity()).getActivityComponent()).build();
    mDialogFragmentComponent.injectBillingFragment(this);
  }

  /**
   * Set by BillingFragmentInjector during injectBillingFragment in onAttach.
   */
  EventBus mEventBus;
  PurchaseManager mIabWrapper;

  @Override
  public void onBuyButtonClicked(ProductDetails skuDetails) {
    try {
      // The purchase result does not return here; PurchaseManager reports it through
      // onPurchasesUpdated as a PurchaseSucceededEvent or PurchaseFailedEvent.
      Log.d(TAG, "User wants to buy sku: " + skuDetails.getProductId());
      mIabWrapper.launchPurchaseFlow(getActivity(), skuDetails);
    } catch (IllegalStateException e) {
      // handle the case where a purchase is already in progress
      e.printStackTrace();
      FlurryAgent.onError("launchPurchaseFlow", "A purchase is already in progress", e);
    }
  }

  @Override
  public void onCancelButtonClicked() {
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with mEventBus.unregister(this) in onDestroy, so both cover the whole lifetime of the
    // fragment.
    mEventBus.register(this);
    // A retained fragment is kept across configuration changes, so onCreate and onDestroy, and
    // with them register and unregister, are not repeated on rotation.
    setRetainInstance(true);

    // Starts both asynchronous queries; the InventoryLoadedEvent or InventoryLoadFailedEvent
    // handled below is what fills or closes the dialog.
    mIabWrapper.queryPurchases();

    Log.d(TAG, "Launchign Billing Dialog");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AppCompatDialog(getActivity(), R.style.RangiAlertDialogStyleNoTitle);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mEventBus.unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Log.d(TAG, "Billing Detached");
  }

  @Override
  public void onViewBindingCreated() {
    Log.d(TAG, "View binding created");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(InventoryLoadFailedEvent event) {
    Log.w(TAG, "Inventory load failed: " + event.getMessage());
    dismiss();
  }

  @Override
  public void setDatabindingVariables() {
    mFragmentBinding.setVariable(11, this);
  }

  @Override
  public BillingAdapterHolder createViewModel() {
    // The view model gets this fragment as its BillingListener, so its buy and cancel actions call
    // onBuyButtonClicked and onCancelButtonClicked.
    return new BillingAdapterHolder(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(InventoryLoadedEvent event) {
    // Only the product details map of the event is used here; its purchases map is ignored.
    mFragmentBinding.progressBar.setVisibility(View.GONE);
    List<ProductDetails> skuDetails = new ArrayList<>(event.getSkuDetails().values());
    // Removing through the iterator avoids ConcurrentModificationException. Any entry whose getProductId() is
    // "remove.ads" is left out of the list.
    for (Iterator<ProductDetails> it = skuDetails.iterator(); it.hasNext(); ) {
      ProductDetails details = it.next();
      if ("remove.ads".equals(details.getProductId())) {
        it.remove();
      }
    }
    mFragmentViewModel.setItems(skuDetails);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PurchaseSucceededEvent event) {
    // The message needs the fragment resumed with a view, but hiding ads and dismissing happen in
    // every case.
    if (isResumed() && getView() != null) {
      Snackbar.make(getView(), R.string.remove_ad_transaction_succeeded_message, Snackbar.LENGTH_LONG)
          .show();
    }
    hideAds();
    dismiss();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PurchaseFailedEvent event) {
    if (isResumed() && getView() != null) {
      Snackbar.make(getView(), R.string.purchase_failed, Snackbar.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Goes through every fragment in this fragment's manager; for each BaseFragment that has a view
   * it hides and disables the view with id adView, if present, then lets the fragment remove its
   * ad view. Does nothing when the manager is null.
   */
  private void hideAds() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      final List<Fragment> fragments = fragmentManager.getFragments();
      for (Fragment fragment : fragments) {
        if (fragment instanceof BaseFragment && fragment.getView() != null) {
          View adView = fragment.getView().findViewById(R.id.adView);
          if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.setEnabled(false);
          }

          ((BaseFragment) fragment).removeAdView((ViewGroup) fragment.getView());

        }

      }
    }
  }
}
