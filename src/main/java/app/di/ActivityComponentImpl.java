/*
 * Builds the activity-level injection graph on top of an AppDependencies parent supplied through
 * its builder. Every AppDependencies getter forwards to that parent and turns a null result into a
 * NullPointerException, so any caching comes from the parent, not from here. Each public inject
 * method hands off to a private helper that pulls the needed objects from the parent and sets them
 * on the activity through that activity's injector class. Analytics is the one value produced
 * locally, from the AnalyticsModule given to the builder.
 */
package app.di;

import android.content.SharedPreferences;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.util2.LocationTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.BusScheduleActivityInjector;
import com.jalvenia.transportation.StaleDataTransitionActivity;
import com.jalvenia.transportation.StaleDataTransitionActivityInjector;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import com.jalvenia.transportation.map.RouteMapActivity;
import com.jalvenia.transportation.map.RouteMapInjector;
import com.jalvenia.transportation.more.MoreRoutePredictionActivity;
import com.jalvenia.transportation.schedules.ScheduleActivity;
import com.jalvenia.transportation.schedules.ScheduleActivityInjector;
import com.jalvenia.transportation.settings.SettingsActivity;
import com.jalvenia.transportation.settings.SettingsActivityInjector;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no cache of its own: each getter or inject call reads through the parent or the analytics
 * module afresh.
 */
public final class ActivityComponentImpl implements ActivityComponent {
  private final ActivityComponentImpl activityComponentImpl = this;

  /**
   * Source of the FirebaseAnalytics returned by getAnalytics; set once at construction and never
   * replaced.
   */
  private final AnalyticsModule analyticsModule;

  /**
   * Parent graph that owns the shared objects; every forwarding getter and inject helper reads
   * from it.
   */
  private final AppDependencies appDependencies;

  /**
   * Private, so ActivityComponentBuilder.build is the only way in, and by then both arguments have
   * been checked for null.
   */
  private ActivityComponentImpl(AnalyticsModule analyticsModuleParam,
      AppDependencies appDependenciesParam) {
    this.appDependencies = appDependenciesParam;
    this.analyticsModule = analyticsModuleParam;
  }

  /**
   * Set both the analytics module and the parent dependencies on the returned builder before
   * calling build.
   */
  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {
    // The helper returns the activity it filled in, but that return value is dropped here.
    injectSettingsActivity2(activity);
  }

  @Override
  public void injectBusScheduleActivity(BusScheduleActivity activity) {
    injectBusScheduleActivity2(activity);
  }

  @Override
  public PurchaseManager getBillingManager() {
    // checkNotNullFromComponent throws NullPointerException if the parent returns null, so this
    // getter never hands back null.
    return Preconditions.checkNotNullFromComponent(appDependencies.getBillingManager());
  }

  @Override
  public EventBus getEventBus() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getEventBus());
  }

  @Override
  public LocationTracker getLocationTracker() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getLocationTracker());
  }

  @Override
  public FirebaseAnalytics getAnalytics() {
    // Asks the module on every call instead of holding the result; FirebaseAnalytics.getInstance
    // returns one process-wide instance, so repeated calls still share one object.
    return AnalyticsProvider.proxyProvideAnalytics(analyticsModule);
  }

  @Override
  public void injectStaleDataTransitionActivity(StaleDataTransitionActivity activity) {
    injectStaleDataTransitionActivity2(activity);
  }

  @Override
  public ActransitApi getActransitApi() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getActransitApi());
  }

  @Override
  public BillingManager getBillingStore() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getBillingStore());
  }

  @Override
  public void injectRouteMapActivity(RouteMapActivity activity) {
    injectRouteMapActivity2(activity);
  }

  @Override
  public void injectScheduleActivity(ScheduleActivity activity) {
    injectScheduleActivity2(activity);
  }

  @Override
  public MuniApi getMuniApi() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getMuniApi());
  }

  @Override
  public SharedPreferences getPreferences() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getPreferences());
  }

  @Override
  public MbtaApi getMbtaApi() {
    return Preconditions.checkNotNullFromComponent(appDependencies.getMbtaApi());
  }

  @Override
  public void injectMoreRoutePredictionActivity(MoreRoutePredictionActivity activity) {
  }

  /**
   * DialogComponentImpl.injectSettingsActivity3 repeats this member list, so change both
   * together.
   */
  private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
    SettingsActivityInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(appDependencies.getBillingManager()));
    return instance;
  }

  /**
   * Sets four members and fetches each from the parent on every call.
   * DialogComponentImpl.injectBusScheduleActivity3 repeats the same list, so keep the two in
   * step.
   */
  private BusScheduleActivity injectBusScheduleActivity2(BusScheduleActivity instance) {
    BusScheduleActivityInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(appDependencies.getBillingManager()));
    BusScheduleActivityInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(appDependencies.getPreferences()));
    BusScheduleActivityInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(appDependencies.getBillingStore()));
    // The EventBus from getEventBus is what the activity receives as its event bus.
    BusScheduleActivityInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(appDependencies.getEventBus()));
    return instance;
  }

  /**
   * StaleDataTransitionActivity gets only the event bus value from getEventBus.
   */
  private StaleDataTransitionActivity injectStaleDataTransitionActivity2(StaleDataTransitionActivity instance) {
    StaleDataTransitionActivityInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(appDependencies.getEventBus()));
    return instance;
  }

  /**
   * All three API clients are set on every RouteMapActivity.
   * DialogComponentImpl.injectRouteMapActivity3 mirrors this list.
   */
  private RouteMapActivity injectRouteMapActivity2(RouteMapActivity instance) {
    // Each value is checked just before its setter runs, so a null from a later parent getter
    // throws after earlier setters have already been applied, leaving the activity partly
    // injected.
    RouteMapInjector.setBillingManager(instance, Preconditions.checkNotNullFromComponent(appDependencies.getBillingStore()));
    RouteMapInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(appDependencies.getEventBus()));
    RouteMapInjector.setMbtaApiService(instance, Preconditions.checkNotNullFromComponent(appDependencies.getMbtaApi()));
    RouteMapInjector.setMuniApiService(instance, Preconditions.checkNotNullFromComponent(appDependencies.getMuniApi()));
    RouteMapInjector.setActransitApiService(instance, Preconditions.checkNotNullFromComponent(appDependencies.getActransitApi()));
    return instance;
  }

  /**
   * Sets only the billing store from getBillingStore, a BillingManager, unlike the bus schedule
   * helper, which also sets preferences, the PurchaseManager and the event bus.
   */
  private ScheduleActivity injectScheduleActivity2(ScheduleActivity instance) {
    ScheduleActivityInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(appDependencies.getBillingStore()));
    return instance;
  }

  /**
   * Collects the two required inputs; setters may be called in any order or repeated, and the last
   * value wins.
   */
  public static final class ActivityComponentBuilder {
    private AnalyticsModule analyticsModule;

    private AppDependencies appDependencies;

    private ActivityComponentBuilder() {
    }

    /**
     * Rejects null at once with a NullPointerException instead of waiting for build.
     */
    public ActivityComponentBuilder setAnalyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public ActivityComponentBuilder setAppDependencies(AppDependencies appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }

    /**
     * Throws IllegalStateException if either setter was never called; otherwise makes a new
     * component on each call, and components built from one builder share the same parent and
     * module.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(analyticsModule, AnalyticsModule.class);
      Preconditions.checkBuilderRequirement(appDependencies, AppDependencies.class);
      return new ActivityComponentImpl(analyticsModule, appDependencies);
    }
  }
}
