/*
 * Makes a BillingManager from AppModule.provideBillingStore, pulling SharedPreferences from the
 * given provider on each get; a null from the module fails with NullPointerException.
 * AppComponentImpl passes it the cached preferences provider and caches this provider in turn.
 */
package app.di;

import android.content.SharedPreferences;

import com.jalvenia.transportation.billing.BillingManager;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class BillingStoreProvider implements Provider<BillingManager> {
  private final AppModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public BillingStoreProvider(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BillingManager get() {
    // A new BillingManager per call; reuse depends on the wrapper placed around this provider.
    return proxyProvideBillingStore(module, preferencesProvider.get());
  }

  public static BillingStoreProvider create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new BillingStoreProvider(module, preferencesProvider);
  }

  public static BillingManager proxyProvideBillingStore(AppModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideBillingStore(preferences));
  }
}
