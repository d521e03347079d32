/*
 * Writes the EventBus straight into SelectorFragment's package-visible field, with no checks.
 */
package com.jalvenia.transportation.browse;

import org.greenrobot.eventbus.EventBus;

public abstract class SelectorFragmentMembersInjector {
  public static void injectEventBus(SelectorFragment instance, EventBus eventBus) {
    instance.mEventBus = eventBus;
  }
}
