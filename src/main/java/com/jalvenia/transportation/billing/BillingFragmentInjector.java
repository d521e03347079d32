/*
 * Static setters that place the EventBus and PurchaseManager into BillingFragment's mEventBus and
 * mIabWrapper fields, which its onCreate needs already set.
 */
package com.jalvenia.transportation.billing;

import org.greenrobot.eventbus.EventBus;

public abstract class BillingFragmentInjector {

  public static void injectEventBus(BillingFragment target, EventBus mEventBus) {
    target.mEventBus = mEventBus;
  }

  public static void injectPurchaseManager(BillingFragment target, PurchaseManager mIabWrapper) {
    target.mIabWrapper = mIabWrapper;
  }
}
