/*
 * Fills fragments and activities with their members. Each public inject method forwards to a
 * private helper that sets members one by one through the target's injector or setter class,
 * reading each value from the activity component as it goes. The getters wrap the matching
 * activity component getters and fail on null. The constructor runs initialize once, which wires a
 * SharedPreferencesProvider into an OnboardingShowcaseProvider wrapped in DoubleCheck. Only that
 * showcase is shared across injections made by one instance.
 */
package app.di;

import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import javax.inject.Provider;
import app.util2.LocationTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.BusScheduleActivityInjector;
import com.jalvenia.transportation.StaleDataTransitionActivity;
import com.jalvenia.transportation.StaleDataTransitionActivityInjector;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import com.jalvenia.transportation.browse.OnboardingShowcase;
import com.jalvenia.transportation.browse.OnboardingShowcaseProvider;
import com.jalvenia.transportation.browse.RouteListFragment;
import com.jalvenia.transportation.browse.RouteListFragmentMembersInjector;
import com.jalvenia.transportation.favorite.FavoritesFragment;
import com.jalvenia.transportation.favorite.FavoritesFragmentInjector;
import com.jalvenia.transportation.fragments.MainTabHolderFieldSetter;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.map.RouteMapActivity;
import com.jalvenia.transportation.map.RouteMapInjector;
import com.jalvenia.transportation.more.MoreRoutePredictionActivity;
import com.jalvenia.transportation.more.MoreRoutePredictionFragment;
import com.jalvenia.transportation.more.MoreRoutePredictionInjector;
import com.jalvenia.transportation.nearby.NearbyMapFragmentTab;
import com.jalvenia.transportation.nearby.NearbyMapTabInjector;
import com.jalvenia.transportation.schedules.ScheduleActivity;
import com.jalvenia.transportation.schedules.ScheduleActivityInjector;
import com.jalvenia.transportation.settings.SettingsActivity;
import com.jalvenia.transportation.settings.SettingsActivityInjector;

/**
 * Component that serves the FragmentInjector entry points and the ActivityComponent getters by
 * delegating to one ActivityComponent. Instances come only from Builder, so the activity component
 * is always non-null. Every dependency is read from the activity component at the moment of each
 * call, not cached, except the route list showcase.
 */
public final class FragmentInjectorImpl implements FragmentInjector{
  private final FragmentInjectorImpl component = this;

  /**
   * Raw Provider whose get reads SharedPreferences afresh each time; within this class only the
   * showcase provider uses it.
   */
  private Provider preferencesProvider;

  /**
   * A memoizing provider: the first get builds the showcase and later gets return that same
   * object, so every RouteListFragment injected by this instance shares one showcase.
   */
  private Provider routeListShowcaseProvider;

  /**
   * Final and set once; using a different activity component needs a new FragmentInjectorImpl
   * built through Builder.
   */
  private final ActivityComponent activityComponent;

  /**
   * Each call returns a new, empty Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The activityComponent field is assigned before initialize runs, although initialize uses its
   * own parameter rather than the field.
   */
  private FragmentInjectorImpl(ActivityComponent activityComponent){
    this.activityComponent = activityComponent;
    initialize(activityComponent);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityComponent activityComponent){
    // This must be assigned before the next line, which hands it to OnboardingShowcaseProvider;
    // swapping the two lines would pass null.
    this.preferencesProvider = new SharedPreferencesProvider(activityComponent);
    // Wrapped in DoubleCheck once per component. RouteListFragment injection goes through this
    // field instead of calling the activity component directly.
    this.routeListShowcaseProvider = DoubleCheck.provider(OnboardingShowcaseProvider.create(preferencesProvider));
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {
    injectSettingsActivity4(activity);
  }

  @Override
  public void injectBusScheduleActivity(BusScheduleActivity activity) {
    injectBusScheduleActivity4(activity);
  }

  @Override
  public void injectNearbyMapFragmentTab(NearbyMapFragmentTab fragment) {
  injectNearbyMapFragmentTab2(fragment);
  }

  /**
   * getBillingManager returns a PurchaseManager, while getBillingStore returns a BillingManager.
   * The injector calls below depend on this pairing, so keep each one on its matching getter.
   */
  @Override
  public PurchaseManager getBillingManager() {
    // Each getter fails at call time if the activity component hands back null, instead of passing
    // the null on to the caller.
    return Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager());
  }

  @Override
  public EventBus getEventBus() {
    // Like the other getters, each call goes back to the activity component, so repeated calls
    // return whatever it supplies each time.
    return Preconditions.checkNotNullFromComponent(activityComponent.getEventBus());
  }

  @Override
  public LocationTracker getLocationTracker() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getLocationTracker());
  }

  @Override
  public void injectMoreRoutePredictionFragment(MoreRoutePredictionFragment fragment) {
    // This fragment is filled here, while MoreRoutePredictionActivity is left untouched below.
    injectMoreRoutePredictionFragment2(fragment);
  }

  @Override
  public SharedPreferences getPreferences() {
    // Same source as preferencesProvider, but read directly rather than through the provider.
    return Preconditions.checkNotNullFromComponent(activityComponent.getPreferences());
  }

  @Override
  public BillingManager getBillingStore() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore());
  }

  @Override
  public void injectMainTabHolderFragment(MainTabHolderFragment fragment) {
    injectMainTabHolderFragment2(fragment);
  }

  @Override
  public FirebaseAnalytics getAnalytics() {
    // Analytics comes from the activity component on each call; whether the instance is new
    // depends on that component.
    return Preconditions.checkNotNullFromComponent(activityComponent.getAnalytics());
  }

  @Override
  public void injectRouteListFragment(RouteListFragment fragment) {
    injectRouteListFragment2(fragment);
  }

  @Override
  public void injectRouteMapActivity(RouteMapActivity activity) {
    injectRouteMapActivity4(activity);
  }

  @Override
  public void injectStaleDataTransitionActivity(StaleDataTransitionActivity activity) {
    injectStaleDataTransitionActivity4(activity);
  }

  @Override
  public MbtaApi getMbtaApi() {
    // MbtaApi, MuniApi and ActransitApi come from three separate getters, and every helper here
    // requests them in that order.
    return Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi());
  }

  @Override
  public MuniApi getMuniApi() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi());
  }

  @Override
  public ActransitApi getActransitApi() {
    return Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi());
  }

  @Override
  public void injectFavoritesFragment(FavoritesFragment fragment) {
    injectFavoritesFragment2(fragment);
  }

  @Override
  public void injectScheduleActivity(ScheduleActivity activity) {
    injectScheduleActivity4(activity);
  }

  @Override
  public void injectMoreRoutePredictionActivity(MoreRoutePredictionActivity activity) {
    // do nothing
  }

  /**
   * Field injection helpers: each sets its fields in place and returns the same instance. The
   * public inject methods ignore that return value.
   */
  private MoreRoutePredictionFragment injectMoreRoutePredictionFragment2(
      MoreRoutePredictionFragment instance) {
    // Five reads in sequence; a null from any getter throws there and leaves the fragment with
    // only the members set before it.
    MoreRoutePredictionInjector.setBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    MoreRoutePredictionInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    MoreRoutePredictionInjector.setMbtaApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi()));
    MoreRoutePredictionInjector.setMuniApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi()));
    MoreRoutePredictionInjector.setActransitApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi()));
    return instance;
  }

  /**
   * Two members with preferences first, so a null analytics instance throws after preferences are
   * already set.
   */
  private MainTabHolderFragment injectMainTabHolderFragment2(MainTabHolderFragment instance) {
    MainTabHolderFieldSetter.setSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    MainTabHolderFieldSetter.setFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(activityComponent.getAnalytics()));
    return instance;
  }

  /**
   * Matches DialogComponentImpl.injectStaleDataTransitionActivity3, which sets the same single
   * member.
   */
  private StaleDataTransitionActivity injectStaleDataTransitionActivity4(
      StaleDataTransitionActivity instance) {
    StaleDataTransitionActivityInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    return instance;
  }

  /**
   * The same five setters in the same order as the MoreRoutePredictionFragment helper, here
   * through RouteMapInjector.
   */
  private RouteMapActivity injectRouteMapActivity4(RouteMapActivity instance) {
    // getBillingStore is read first, so the BillingManager is set even if a later getter throws.
    RouteMapInjector.setBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    RouteMapInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    RouteMapInjector.setMbtaApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi()));
    RouteMapInjector.setMuniApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi()));
    RouteMapInjector.setActransitApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi()));
    return instance;
  }

  /**
   * Seven members, the most of any helper except the RouteListFragment one, with analytics read
   * before the three API services.
   */
  private FavoritesFragment injectFavoritesFragment2(FavoritesFragment instance) {
    FavoritesFragmentInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    FavoritesFragmentInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    FavoritesFragmentInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    FavoritesFragmentInjector.injectFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(activityComponent.getAnalytics()));
    FavoritesFragmentInjector.injectMbtaApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi()));
    FavoritesFragmentInjector.injectMuniApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi()));
    FavoritesFragmentInjector.injectActransitApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi()));
    return instance;
  }

  /**
   * Four members; unlike FavoritesFragment, this tab receives no API services.
   */
  private NearbyMapFragmentTab injectNearbyMapFragmentTab2(NearbyMapFragmentTab instance) {
    NearbyMapTabInjector.setSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    NearbyMapTabInjector.setBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    NearbyMapTabInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    NearbyMapTabInjector.setFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(activityComponent.getAnalytics()));
    return instance;
  }

  private BusScheduleActivity injectBusScheduleActivity4(BusScheduleActivity instance) {
    // injectPurchaseManager takes getBillingManager and injectBillingManager takes
    // getBillingStore, as described above the getters.
    BusScheduleActivityInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager()));
    // A null from getPreferences throws after the PurchaseManager is already set.
    BusScheduleActivityInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    BusScheduleActivityInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    BusScheduleActivityInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    return instance;
  }

  /**
   * Only the PurchaseManager from getBillingManager, matching the DialogComponentImpl helper for
   * this activity.
   */
  private SettingsActivity injectSettingsActivity4(SettingsActivity instance) {
    SettingsActivityInjector.injectPurchaseManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingManager()));
    return instance;
  }

  private ScheduleActivity injectScheduleActivity4(ScheduleActivity instance) {
    // This is the only read, so a null BillingManager throws before anything is set.
    ScheduleActivityInjector.injectBillingManager(instance, Preconditions.checkNotNullFromComponent(activityComponent.getBillingStore()));
    return instance;
  }

  /**
   * Eight members. This is the only helper that also reads a provider field; preferences on the
   * next line still come straight from the activity component, not through preferencesProvider.
   */
  private RouteListFragment injectRouteListFragment2(RouteListFragment instance) {
    RouteListFragmentMembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNullFromComponent(activityComponent.getPreferences()));
    RouteListFragmentMembersInjector.injectEventBus(instance, Preconditions.checkNotNullFromComponent(activityComponent.getEventBus()));
    // Analytics is read before the cached showcase, so on a first injection a null analytics
    // throws before the showcase is ever built.
    RouteListFragmentMembersInjector.injectFirebaseAnalytics(instance, Preconditions.checkNotNullFromComponent(activityComponent.getAnalytics()));
    // The raw Provider returns Object, so a cast is needed. This is why initialize suppresses
    // unchecked warnings.
    RouteListFragmentMembersInjector.injectRouteListShowcase(instance, (OnboardingShowcase) routeListShowcaseProvider.get());
    // LocationTracker comes from getLocationTracker, which no other helper in this class reads.
    RouteListFragmentMembersInjector.injectLocationHelper(instance, Preconditions.checkNotNullFromComponent(activityComponent.getLocationTracker()));
    RouteListFragmentMembersInjector.injectMbtaApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMbtaApi()));
    RouteListFragmentMembersInjector.injectMuniApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getMuniApi()));
    RouteListFragmentMembersInjector.injectActransitApiService(instance, Preconditions.checkNotNullFromComponent(activityComponent.getActransitApi()));
    return instance;
  }

  /**
   * Reads preferences from the activity component on each get() call instead of at construction.
   * This means building the component does not touch the activity component's preferences.
   */
  private static final class SharedPreferencesProvider implements Provider {
    /**
     * Held so that get can read preferences later; set once.
     */
    private final ActivityComponent activityComponent;

    SharedPreferencesProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public SharedPreferences get() {
      // Throws NullPointerException on null, as the public getters do.
      return Preconditions.checkNotNullFromComponent(activityComponent.getPreferences());
    }
  }

  /**
   * activityComponent must be supplied before build(); there is no default.
   */
  public static final class Builder {
    /**
     * Null until setActivityComponent succeeds.
     */
    private ActivityComponent activityComponent;

    private Builder() {
    }

    public Builder setActivityComponent(ActivityComponent activityComponent) {
      // A null activity component is rejected here, at the call that passed it, instead of later in
      // build().
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      // Returns this so calls chain, as in builder().setActivityComponent(c).build().
      return this;
    }

    public FragmentInjector build() {
      // Stops build() when setActivityComponent() was never called.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      // Each build makes a new FragmentInjectorImpl with its own providers, so showcases are not
      // shared across builds.
      return new FragmentInjectorImpl(activityComponent);
    }
  }
}
