package com.jalvenia.transportation.schedules;

import com.jalvenia.transportation.billing.BillingManager;

/**
 * Sets ScheduleActivity's injected field, so that field must stay visible to this package.
 */
public abstract class ScheduleActivityInjector {

  public static void injectBillingManager(ScheduleActivity target, BillingManager billingManager) {
    target.billingManager = billingManager;
  }
}
