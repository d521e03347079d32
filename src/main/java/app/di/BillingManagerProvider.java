package app.di;

import android.content.SharedPreferences;

import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;

public final class BillingManagerProvider implements s7.a_2<PurchaseManager> {
  private final AppModule module;

  private final s7.a_2<SharedPreferences> preferencesProvider;

  /**
   * Named for the route repository, but its value is passed as the eventBus argument of
   * PurchaseManager.
   */
  private final s7.a_2<aa.c_2> routeRepositoryProvider;

  private final s7.a_2<BillingManager> billingStoreProvider;

  public BillingManagerProvider(AppModule module,
      s7.a_2<SharedPreferences> preferencesProvider,
      s7.a_2<aa.c_2> routeRepositoryProvider, s7.a_2<BillingManager> billingStoreProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.routeRepositoryProvider = routeRepositoryProvider;
    this.billingStoreProvider = billingStoreProvider;
  }

  /**
   * Resolves all three dependencies on every get(). The providers are stored exactly as passed to
   * create, so a null one fails only when get() runs.
   */
  @Override
  public PurchaseManager get() {
    return proxyProvideBillingManager(module, (SharedPreferences) preferencesProvider.get(), (aa.c_2) routeRepositoryProvider.get(), (BillingManager) billingStoreProvider.get());
  }

  public static BillingManagerProvider create(AppModule module,
      s7.a_2<SharedPreferences> preferencesProvider,
      s7.a_2<aa.c_2> routeRepositoryProvider, s7.a_2<BillingManager> billingStoreProvider) {
    return new BillingManagerProvider(module, preferencesProvider, routeRepositoryProvider, billingStoreProvider);
  }

  public static PurchaseManager proxyProvideBillingManager(AppModule instance,
      SharedPreferences sharedPreferences, aa.c_2 eventBus, BillingManager billingManager) {
    return (PurchaseManager) q7.b_2.d(instance.provideBillingManager(sharedPreferences, eventBus, billingManager));
  }
}
