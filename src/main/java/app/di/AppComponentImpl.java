/*
 * Root dependency graph: turns one AppModule into eight lazily created, cached providers and
 * exposes them through AppDependencies. The constructor wires every provider in initialize, where
 * later providers receive earlier ones, so PurchaseManager is built from the same cached
 * SharedPreferences, EventBus and BillingManager that the getters return. Nothing is created until
 * a getter or a dependent provider first asks for it; after that the same object is returned for
 * the life of this component.
 */
package app.di;

import android.content.SharedPreferences;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.util2.LocationTracker;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class AppComponentImpl implements AppDependencies {
  /**
   * Each provider field is assigned once in initialize and then only read by the getters; none is
   * null after construction.
   */
  private Provider<SharedPreferences> preferencesProvider;

  private Provider<BillingManager> billingStoreProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<PurchaseManager> billingManagerProvider;

  private Provider<LocationTracker> locationTrackerProvider;

  private Provider<MbtaApi> mbtaApiProvider;

  private Provider<ActransitApi> actransitApiProvider;

  private Provider<MuniApi> muniApiProvider;

  private final AppComponentImpl appComponentImpl = this;

  /**
   * Runs initialize before returning, so every getter works as soon as build returns.
   */
  private AppComponentImpl(AppModule appModuleParam) {

    initialize(appModuleParam);

  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public PurchaseManager getBillingManager() {
    // The first call creates the SharedPreferences, BillingManager and EventBus it depends on if
    // they are not yet made, then the PurchaseManager; later calls return that same
    // PurchaseManager.
    return billingManagerProvider.get();
  }

  @Override
  public EventBus getEventBus() {
    return eventBusProvider.get();
  }

  @Override
  public LocationTracker getLocationTracker() {
    return locationTrackerProvider.get();
  }

  @Override
  public ActransitApi getActransitApi() {
    return actransitApiProvider.get();
  }

  @Override
  public BillingManager getBillingStore() {
    return billingStoreProvider.get();
  }

  @Override
  public MuniApi getMuniApi() {
    return muniApiProvider.get();
  }

  @Override
  public SharedPreferences getPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public MbtaApi getMbtaApi() {
    return mbtaApiProvider.get();
  }
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // Each provider is wrapped so its dependency is created only once.
    this.preferencesProvider = DoubleCheck.provider(PreferencesProvider.create(appModuleParam));
    // Must follow the preferences assignment: create captures the field's value at this moment,
    // and a null captured here would only fail later inside get. Passing the wrapped provider
    // makes the billing store and getPreferences share one SharedPreferences.
    this.billingStoreProvider = DoubleCheck.provider(BillingStoreProvider.create(appModuleParam, preferencesProvider));
    this.eventBusProvider = DoubleCheck.provider(EventBusProvider.create(appModuleParam));
    // Needs the preferences, event bus and billing store providers, so it must stay after
    // all three assignments.
    this.billingManagerProvider = DoubleCheck.provider(BillingManagerProvider.create(appModuleParam, preferencesProvider, eventBusProvider, billingStoreProvider));
    // These four providers take only the module, so their order among themselves does not matter.
    this.locationTrackerProvider = DoubleCheck.provider(LocationTrackerProvider.create(appModuleParam));
    this.mbtaApiProvider = DoubleCheck.provider(MbtaApiProvider.create(appModuleParam));
    this.actransitApiProvider = DoubleCheck.provider(ActransitApiProvider.create(appModuleParam));
    this.muniApiProvider = DoubleCheck.provider(MuniApiProvider.create(appModuleParam));
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException when setAppModule was never called.
     */
    public AppDependencies build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }
}
