package app.di;

import android.content.SharedPreferences;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.util2.LocationTracker;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;

/**
 * Root component: it builds every shared dependency from one AppModule and serves each one through
 * the provider fields set in initialize.
 */
public final class AppComponentImpl implements AppDependencies {
  private s7.a_2<SharedPreferences> preferencesProvider;

  private s7.a_2<BillingManager> billingStoreProvider;

  private s7.a_2<aa.c_2> routeRepositoryProvider;

  private s7.a_2<PurchaseManager> billingManagerProvider;

  private s7.a_2<LocationTracker> favoritesManagerProvider;

  private s7.a_2<MbtaApi> mbtaApiProvider;

  private s7.a_2<ActransitApi> actransitApiProvider;

  private s7.a_2<MuniApi> muniApiProvider;

  private final AppComponentImpl appComponentImpl = this;

  private AppComponentImpl(AppModule appModuleParam) {

    initialize(appModuleParam);

  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public PurchaseManager getBillingManager() {
    return (PurchaseManager) billingManagerProvider.get();
  }

  @Override
  public aa.c_2 getRouteRepository() {
    return (aa.c_2) routeRepositoryProvider.get();
  }

  @Override
  public LocationTracker getFavoritesManager() {
    return (LocationTracker) favoritesManagerProvider.get();
  }

  @Override
  public ActransitApi getActransitApi() {
    return (ActransitApi) actransitApiProvider.get();
  }

  @Override
  public BillingManager getBillingStore() {
    return (BillingManager) billingStoreProvider.get();
  }

  @Override
  public MuniApi getMuniApi() {
    return (MuniApi) muniApiProvider.get();
  }

  @Override
  public SharedPreferences getPreferences() {
    return (SharedPreferences) preferencesProvider.get();
  }

  @Override
  public MbtaApi getMbtaApi() {
    return (MbtaApi) mbtaApiProvider.get();
  }
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // Each provider is wrapped so its dependency is created only once.
    this.preferencesProvider = q7.a_2.a(PreferencesProvider.create(appModuleParam));
    // Order matters here. preferencesProvider must already be assigned, because create captures
    // the field's current value. Moving this line up would store null.
    this.billingStoreProvider = q7.a_2.a(BillingStoreProvider.create(appModuleParam, preferencesProvider));
    this.routeRepositoryProvider = q7.a_2.a(RouteRepositoryProvider.create(appModuleParam));
    // Needs the preferences, route repository and billing store providers, so it must stay after
    // all three assignments.
    this.billingManagerProvider = q7.a_2.a(BillingManagerProvider.create(appModuleParam, preferencesProvider, routeRepositoryProvider, billingStoreProvider));
    // These four take only the module, so their order among themselves does not matter.
    this.favoritesManagerProvider = q7.a_2.a(FavoritesManagerProvider.create(appModuleParam));
    this.mbtaApiProvider = q7.a_2.a(MbtaApiProvider.create(appModuleParam));
    this.actransitApiProvider = q7.a_2.a(ActransitApiProvider.create(appModuleParam));
    this.muniApiProvider = q7.a_2.a(MuniApiProvider.create(appModuleParam));
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder setAppModule(AppModule appModule) {
      this.appModule = (AppModule) q7.b_2.b(appModule);
      return this;
    }

    /**
     * The only way to create this component, since its constructor is private.
     */
    public AppDependencies build() {
      q7.b_2.a(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }
}
