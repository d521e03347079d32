package com.jalvenia.transportation.browse;

/**
 * Assigns the event bus straight to the field, so mEventBus must stay non-private.
 */
public abstract class SelectorFragmentMembersInjector {
  public static void injectEventBus(SelectorFragment instance, aa.c_2 eventBus) {
    instance.mEventBus = eventBus;
  }
}
