/*
 * Creates a PurchaseManager by calling AppModule.provideBillingManager with values pulled from
 * three other providers. get builds a new one each time and pulls every argument fresh from its
 * provider; in AppComponentImpl those providers are cached, so the arguments are shared objects,
 * and this provider is itself wrapped so its get runs only once.
 */
package app.di;

import android.content.SharedPreferences;

import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class BillingManagerProvider implements Provider<PurchaseManager> {
  private final AppModule module;

  /**
   * Supplies the SharedPreferences argument; read on each get.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Its value is passed as the eventBus argument of
   * PurchaseManager.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<BillingManager> billingStoreProvider;

  public BillingManagerProvider(AppModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider, Provider<BillingManager> billingStoreProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.billingStoreProvider = billingStoreProvider;
  }

  @Override
  public PurchaseManager get() {
    // Arguments are fetched in preferences, event bus, billing store order, and an exception from
    // one stops the rest.
    return proxyProvideBillingManager(module, preferencesProvider.get(), eventBusProvider.get(), billingStoreProvider.get());
  }

  public static BillingManagerProvider create(AppModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider, Provider<BillingManager> billingStoreProvider) {
    return new BillingManagerProvider(module, preferencesProvider, eventBusProvider, billingStoreProvider);
  }

  public static PurchaseManager proxyProvideBillingManager(AppModule instance,
      SharedPreferences sharedPreferences, EventBus eventBus, BillingManager billingManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingManager(sharedPreferences, eventBus, billingManager));
  }
}
