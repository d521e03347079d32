package com.jalvenia.transportation;

import aa.c_2;

/**
 * Sets the event bus field of StaleDataTransitionActivity, so that field must stay visible to this
 * package.
 */
public abstract class StaleDataTransitionActivityInjector {

  public static void injectEventBus(StaleDataTransitionActivity target, c_2 eventBus) {
    target.eventBus = eventBus;
  }
}
