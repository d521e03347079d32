package com.jalvenia.transportation.settings;

import com.jalvenia.transportation.billing.PurchaseManager;

/**
 * Sets SettingsActivity's injected field, so that field must stay visible to this package.
 */
public abstract class SettingsActivityInjector {

  public static void injectPurchaseManager(SettingsActivity target, PurchaseManager billingManager) {
    target.billingManager = billingManager;
  }
}
