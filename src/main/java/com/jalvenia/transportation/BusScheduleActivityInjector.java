/*
 * Static setters that place an EventBus, SharedPreferences and two billing objects into fields of
 * a BusScheduleActivity; each one only assigns a field.
 */
package com.jalvenia.transportation;

import org.greenrobot.eventbus.EventBus;

import android.content.SharedPreferences;

import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;

public abstract class BusScheduleActivityInjector {

  public static void injectEventBus(BusScheduleActivity target, EventBus eventBus) {
    target.eventBus = eventBus;
  }

  public static void injectSharedPreferences(BusScheduleActivity target,
      SharedPreferences preferences) {
    target.preferences = preferences;
  }

  /**
   * The PurchaseManager goes into the field named billingManager, and the BillingManager below
   * goes into billingStore.
   */
  public static void injectPurchaseManager(BusScheduleActivity target,
      PurchaseManager billingManager) {
    target.billingManager = billingManager;
  }

  public static void injectBillingManager(BusScheduleActivity target,
      BillingManager billingStore) {
    target.billingStore = billingStore;
  }
}
