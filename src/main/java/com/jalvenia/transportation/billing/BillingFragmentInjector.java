package com.jalvenia.transportation.billing;

import aa.c_2;

/**
 * Assigns BillingFragment's package-visible dependency fields directly.
 */
public abstract class BillingFragmentInjector {

  public static void injectEventBus(BillingFragment target, c_2 mEventBus) {
    target.mEventBus = mEventBus;
  }

  public static void injectPurchaseManager(BillingFragment target, PurchaseManager mIabWrapper) {
    target.mIabWrapper = mIabWrapper;
  }
}
