/*
 * Injects activities, fragments and dialog helpers by reading every member from one
 * ActivityComponent at the moment of injection. It is built only through DialogComponentBuilder,
 * which requires that component first. Each public inject method calls a private helper that sets
 * members through the matching injector class and returns the same instance, and each getter wraps
 * the matching ActivityComponent getter. Nothing is cached here, so two injections may receive
 * different objects if the ActivityComponent supplies fresh ones each time.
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
import com.jalvenia.transportation.apprating.RateAppDialogFragment;
import com.jalvenia.transportation.apprating.RateAppDialogFragmentInjector;
import com.jalvenia.transportation.billing.BillingFragment;
import com.jalvenia.transportation.billing.BillingFragmentInjector;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.IapUpsellDialogFragment;
import com.jalvenia.transportation.billing.IapUpsellDialogFragmentInjector;
import com.jalvenia.transportation.billing.PurchaseManager;
import com.jalvenia.transportation.browse.SelectorFragment;
import com.jalvenia.transportation.browse.SelectorFragmentMembersInjector;
import com.jalvenia.transportation.fragments.BasicBaseDialogFragment;
import com.jalvenia.transportation.managers.FavoritesMovableDialogManager;
import com.jalvenia.transportation.managers.FavoritesMovableDialogManagerInjector;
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
 * Fragment and dialog injector layered on an ActivityComponent. Every getter and activity
 * injection forwards to that component, so it adds no instances of its own.
 */
public final class DialogComponentImpl implements DialogInjector {
  private final DialogComponentImpl dialogComponentImpl = this;

  /**
   * The only state. It is set once in the constructor and is never null, because the builder
   * checks it, and every member and getter result comes from it.
   */
  private final ActivityComponent activityComponent;

  /**
   * Private: created only through DialogComponentBuilder.build.
   */
  private DialogComponentImpl(ActivityComponent activityComponentParam) {
    // Stores the reference only: no provider or instance is created here, so every later read goes
    // to the live ActivityComponent.
    this.activityComponent = activityComponentParam;
  }

  /**
   * Returns a fresh builder on each call; builders share nothing.
   */
  public static DialogComponentBuilder builder() {
    return new DialogComponentBuilder();
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {
    // Like every public inject method here, this forwards to its private helper and ignores the
    // returned instance.
    injectSettingsActivity3(activity);
  }

  @Override
  public void injectBusScheduleActivity(BusScheduleActivity activity) {
    injectBusScheduleActivity3(activity);
  }

  /**
   * Empty body: the fragment gets no members from this component.
   */
  @Override
  public void injectBasicBaseDialogFragment(BasicBaseDialogFragment fragment) {
  }

  /**
   * Returns the PurchaseManager despite the name. BillingManager instances come from
   * getBillingStore.
   */
  @Override
  public PurchaseManager getBillingManager() {
    // The value passes through unchanged once it is non-null; this component returns exactly what
    // the activity component returns.
    return Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager());
  }

  @Override
  public EventBus getEventBus() {
    // checkNotNullFromComponent throws NullPointerException if the activity component returns
    // null, so a missing value surfaces here instead of in the caller.
    return Preconditions.checkNotNullFromComponent(activityComponent.getEventBus());
  }

  @Override
  public void injectFavoritesMovableDialogManager(FavoritesMovableDialogManager manager) {
    // The manager is not an activity or fragment, but it is injected the same way: members are set
    // on an object the caller has already built.
    injectFavoritesMovableDialogManager2(manager);
  }

  @Override
  public LocationTracker getLocationTracker() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getLocationTracker());
  }

  @Override
  public void injectIapUpsellDialogFragment(IapUpsellDialogFragment fragment) {
    injectIapUpsellDialogFragment2(fragment);
  }

  /**
   * Forwards to the activity component. When that is an ActivityComponentImpl, it asks the
   * AnalyticsModule on every call.
   */
  @Override
  public FirebaseAnalytics getAnalytics() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getAnalytics());
  }

  @Override
  public void injectStaleDataTransitionActivity(StaleDataTransitionActivity activity) {
    injectStaleDataTransitionActivity3(activity);
  }

  @Override
  public ActransitApi getActransitApi() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi());
  }

  @Override
  public BillingManager getBillingStore() {
    // The BillingManager source for every injectBillingManager and setBillingManager call in this
    // class.
    return Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore());
  }

  @Override
  public void injectRouteMapActivity(RouteMapActivity activity) {
    injectRouteMapActivity3(activity);
  }

  @Override
  public void injectBillingFragment(BillingFragment fragment) {
    injectBillingFragment2(fragment);
  }

  @Override
  public void injectScheduleActivity(ScheduleActivity activity) {
    injectScheduleActivity3(activity);
  }

  @Override
  public void injectSelectorFragment(SelectorFragment fragment) {
    injectSelectorFragment2(fragment);
  }

  @Override
  public MuniApi getMuniApi() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi());
  }

  @Override
  public SharedPreferences getPreferences() {
    // The three helpers that inject only SharedPreferences each call the activity component again
    // rather than this getter.
    return Preconditions.checkNotNullFromComponent(activityComponent.getPreferences());
  }

  @Override
  public MbtaApi getMbtaApi() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi());
  }

  /**
   * Empty body, so nothing is read from the activity component for this activity.
   */
  @Override
  public void injectMoreRoutePredictionActivity(MoreRoutePredictionActivity activity) {
  }

  @Override
  public void injectRateAppDialogFragment(RateAppDialogFragment fragment) {
    injectRateAppDialogFragment2(fragment);
  }

  /**
   * Same member list as ActivityComponentImpl.injectSettingsActivity2, so keep both in step.
   */
  private SettingsActivity injectSettingsActivity3(SettingsActivity instance) {
    SettingsActivityInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager()));
    // The instance is returned for chaining, though the public method discards it.
    return instance;
  }

  /**
   * Duplicates ActivityComponentImpl.injectBusScheduleActivity2 but reads from activityComponent.
   * A member added there needs the same line here.
   */
  private BusScheduleActivity injectBusScheduleActivity3(BusScheduleActivity instance) {
    // The calls run in this order. The first getter that yields null throws, leaving the members
    // set before it in place and the ones after it unset.
    BusScheduleActivityInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager()));
    BusScheduleActivityInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    BusScheduleActivityInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    // The event bus member is filled from getEventBus.
    BusScheduleActivityInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    return instance;
  }

  /**
   * The manager gets nothing from this component except SharedPreferences.
   */
  private FavoritesMovableDialogManager injectFavoritesMovableDialogManager2(FavoritesMovableDialogManager instance) {
    FavoritesMovableDialogManagerInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    return instance;
  }

  /**
   * Like the rate-app dialog, the upsell dialog receives only SharedPreferences.
   */
  private IapUpsellDialogFragment injectIapUpsellDialogFragment2(IapUpsellDialogFragment instance) {
    IapUpsellDialogFragmentInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    return instance;
  }

  /**
   * Mirrors injectStaleDataTransitionActivity2 in ActivityComponentImpl.
   */
  private StaleDataTransitionActivity injectStaleDataTransitionActivity3(StaleDataTransitionActivity instance) {
    StaleDataTransitionActivityInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    return instance;
  }

  /**
   * Sets the same five members as ActivityComponentImpl.injectRouteMapActivity2, in the same
   * order.
   */
  private RouteMapActivity injectRouteMapActivity3(RouteMapActivity instance) {
    RouteMapInjector.setBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    RouteMapInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    RouteMapInjector.setMbtaApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi()));
    RouteMapInjector.setMuniApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi()));
    // The last of five reads; if any earlier getter throws, this one is never reached.
    RouteMapInjector.setActransitApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi()));
    return instance;
  }

  /**
   * BillingFragment gets the EventBus from getEventBus as its event bus, and the
   * PurchaseManager from getBillingManager.
   */
  private BillingFragment injectBillingFragment2(BillingFragment instance) {
    BillingFragmentInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    // Runs after the event bus is set, so a null PurchaseManager throws with the event bus already
    // injected.
    BillingFragmentInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager()));
    return instance;
  }

  /**
   * Mirrors ActivityComponentImpl.injectScheduleActivity2: only the BillingManager from
   * getBillingStore.
   */
  private ScheduleActivity injectScheduleActivity3(ScheduleActivity instance) {
    ScheduleActivityInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    return instance;
  }

  /**
   * SelectorFragment receives only the event bus value.
   */
  private SelectorFragment injectSelectorFragment2(SelectorFragment instance) {
    SelectorFragmentMembersInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    return instance;
  }

  /**
   * The rate-app dialog receives only SharedPreferences.
   */
  private RateAppDialogFragment injectRateAppDialogFragment2(RateAppDialogFragment instance) {
    RateAppDialogFragmentInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    return instance;
  }

  /**
   * Call setActivityComponent before build, which hands the stored component to the constructor.
   */
  public static final class DialogComponentBuilder {
    /**
     * Null until setActivityComponent is called; build refuses to run while it is still null.
     */
    private ActivityComponent activityComponent;

    private DialogComponentBuilder() {
    }

    /**
     * Calling this twice keeps the last component; it returns this for chaining.
     */
    public DialogComponentBuilder setActivityComponent(ActivityComponent activityComponent) {
      // checkNotNull throws NullPointerException at once on null, so this method never stores null
      // in the field.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    /**
     * Each call yields a separate DialogComponentImpl over the same ActivityComponent.
     */
    public DialogInjector build() {
      // Throws IllegalStateException naming ActivityComponent when setActivityComponent was never
      // called.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      return new DialogComponentImpl(activityComponent);
    }
  }
}
