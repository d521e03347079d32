package app.di;

import android.content.SharedPreferences;

import com.jalvenia.transportation.billing.BillingManager;

public final class BillingStoreProvider implements s7.a_2<BillingManager> {
  private final AppModule module;

  private final s7.a_2<SharedPreferences> preferencesProvider;

  /**
   * Holds the preferences provider rather than a value, so preferences are only fetched when get()
   * runs.
   */
  public BillingStoreProvider(AppModule module,
      s7.a_2<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each get() asks preferencesProvider again. In AppComponentImpl that provider is the wrapped
   * one assigned just before this one.
   */
  @Override
  public BillingManager get() {
    return proxyProvideBillingStore(module, (SharedPreferences) preferencesProvider.get());
  }

  public static BillingStoreProvider create(AppModule module,
      s7.a_2<SharedPreferences> preferencesProvider) {
    return new BillingStoreProvider(module, preferencesProvider);
  }

  public static BillingManager proxyProvideBillingStore(AppModule instance,
      SharedPreferences preferences) {
    return (BillingManager) q7.b_2.d(instance.provideBillingStore(preferences));
  }
}
