/*
 * Static setter that places an EventBus into a StaleDataTransitionActivity's eventBus field.
 */
package com.jalvenia.transportation;

import org.greenrobot.eventbus.EventBus;

public abstract class StaleDataTransitionActivityInjector {

  public static void injectEventBus(StaleDataTransitionActivity target, EventBus eventBus) {
    target.eventBus = eventBus;
  }
}
