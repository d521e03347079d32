/*
 * Supplies OnboardingShowcase objects. get() takes a SharedPreferences from the delegate provider
 * and passes it to provideOnboardingShowcase, which builds a new showcase on each call.
 */
package com.jalvenia.transportation.browse;

import android.content.SharedPreferences;
import javax.inject.Provider;

public final class OnboardingShowcaseProvider implements Provider {
  private final Provider delegate;

  public OnboardingShowcaseProvider(Provider delegate) {
    this.delegate = delegate;
  }

  @Override
  public OnboardingShowcase get() {
    // The delegate must yield a SharedPreferences, or this cast throws ClassCastException.
    return provideOnboardingShowcase((SharedPreferences) delegate.get());
  }

  public static OnboardingShowcaseProvider create(Provider delegate) {
    return new OnboardingShowcaseProvider(delegate);
  }

  public static OnboardingShowcase provideOnboardingShowcase(SharedPreferences preferences) {
    return new OnboardingShowcase(preferences);
  }
}
