package com.jalvenia.transportation.browse;

import android.content.SharedPreferences;

/**
 * Each get() builds a new OnboardingShowcase from the SharedPreferences the delegate returns.
 */
public final class OnboardingShowcaseProvider implements s7.a_2 {
  private final s7.a_2 delegate;

  public OnboardingShowcaseProvider(s7.a_2 delegate) {
    this.delegate = delegate;
  }

  @Override
  public OnboardingShowcase get() {
    // The cast expects the delegate to yield SharedPreferences; anything else throws
    // ClassCastException.
    return provideOnboardingShowcase((SharedPreferences) delegate.get());
  }

  public static OnboardingShowcaseProvider create(s7.a_2 delegate) {
    return new OnboardingShowcaseProvider(delegate);
  }

  public static OnboardingShowcase provideOnboardingShowcase(SharedPreferences delegate) {
    return new OnboardingShowcase(delegate);
  }
}
