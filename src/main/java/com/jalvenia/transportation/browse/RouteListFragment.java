/*
 * Runs a cascading route, direction and stop picker backed by content-provider cursors, then loads
 * arrival predictions for the chosen stop and reloads them every ten seconds while the fragment is
 * resumed. Picks arrive as EventBus events or as cursor-loader results. Each level restarts the
 * loader for the next level (routes, then directions, then stops), and the stop level ends in
 * loadPrediction. The three chosen indices are saved to SharedPreferences on pause and read back
 * on create and resume. It also keeps the favorite flag of the chosen stop current through
 * background tasks, loads tweets and an ad-control row, and uses Handler delays to time an
 * interstitial ad and a rating prompt.
 */
package com.jalvenia.transportation.browse;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import analytics.Analytics;
import transit.data.BusContract;
import app.databinding.BrowseBaseBinding;
import events.DirectionSelectedEvent;
import events.FavoritesUpdatedEvent;
import events.LocationUpdatedEvent;
import events.RouteSelectedEvent;
import events.StopSelectedEvent;
import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.predictions.PredictionLoader;
import app.schedule.TweetLoader;
import app.util3.SessionTracker;
import tasks.FavoriteUpdateTask;
import app.transit.AdControl;
import app.transit.Direction;
import app.transit.FavoriteStop;
import app.transit.Message;
import app.transit.Route;
import app.transit.Stop;
import app.util2.LocationTracker;
import app.util2.RandomizedDelayTrigger;
import app.util2.RateAppHelper;
import app.util2.TextHelper;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.fragments.BaseFragment;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.map.RouteMapActivity;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.schedules.ScheduleActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The overridden cursor getters and selector-click handlers feed SelectorFragment dialogs, and the
 * favorite, schedule and map handlers are driven by the bound PredictionViewModel.
 */
public class RouteListFragment extends BaseFragment<TweetListViewModel, BrowseBaseBinding>
        implements MainTabHolderFragment.PageSelectionListener,
        SelectorFragment.SelectorListener, TweetListViewModel.SelectorListener,
        PredictionViewModel.ActionListener {

    public static final String FRAGMENT_TAG = RouteListFragment.class.getSimpleName();
    private static final String LOG_TAG = RouteListFragment.class.getSimpleName();
    private static final String ROUTE_KEY_MESSAGE_LOADER_PARAM = "mRoute";
    /**
     * Milliseconds between prediction reloads. AutoRefreshRunnable uses it, and so does the
     * reschedule after each finished prediction load.
     */
    private static final int AUTO_REFRESH_PERIOD = 10000;

    public static final int DEFAULT_INTERSTITIAL_AD_DELAY = 5000;
    /**
     * 5000 + 2000 = 7000 ms, so the rating prompt is posted two seconds later than the default
     * interstitial delay.
     */
    public static final int APP_RATING_DELAY = DEFAULT_INTERSTITIAL_AD_DELAY + 2000;
    public static final int FAVORITE_SNACKBAR_DURATION = 8000;
    /**
     * Passed to RandomizedDelayTrigger as its last argument in scheduleAdDisplay.
     */
    public static final float DEFAULT_AD_DISPLAY_PROBABILITY = 0.04f;

    SharedPreferences mSharedPreferences;
    ActransitApi actransitApiService;
    MuniApi muniApiService;
    MbtaApi mbtaApiService;
    /**
     * Supplies the last known location used to pick the nearest stop when no valid stop index is
     * held.
     */
    LocationTracker mLocationHelper;
    EventBus mEventBus;
    View adviewProgress;
    CircularProgressBar mPredictionProgress;
    OnboardingShowcase mRouteListShowcase;
    AlertDialog migrationDialog;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The tag and title strings below mirror mTargetStop and mTargetRoute. The event handlers and
     * cursor callbacks set them together, and loadPrediction and the favorite code read them.
     */
    private String mTargetStopTag;
    private String mTargetStopTitle;
    private String mTargetRouteTag;
    private String mTargetRouteTitle;
    private double[] mTargetStopLoc;
    private Direction mTargetDirection;
    private Stop mTargetStop;
    /**
     * Row positions into the route, direction and stop cursors. A stop index of -1 means "choose
     * the nearest stop" in pickStopFromCursor.
     */
    private int mRouteIndex;
    private int mDirectionIndex;
    private int mStopIndex;
    private List<Message> mMessages;
    private Route mTargetRoute;
    private AdControl mAdControl;
    /**
     * Cursors handed over by the loaders. Each is replaced whenever its loader delivers, and the
     * selector getters expose them.
     */
    private Cursor mRouteCursor;
    private Cursor mDirectionCursor;
    private Cursor mStopCursor;

    /**
     * The most recent favorite-status query. It is cancelled before a new one starts, and
     * applyFavoriteStatus checks isCancelled, so an older result cannot overwrite a newer one.
     */
    private AsyncTask<Void, Void, Boolean> mIsFavoriteTask;
    private boolean mIsPageSelected;
    /**
     * Stays false until loader 16 delivers the ad-control row. scheduleAdDisplay does nothing
     * before then.
     */
    private boolean mAdControlLoaded;
    // true -> scheduled the first auto refresh runnable
    private boolean mRunningAutoRefresh;

    /**
     * The callbacks are created once and reused, so every restartLoader call for a given id goes
     * through the same instance.
     */
    private final RandomizedDelayTrigger.TriggerTask mLaunchAdRunnable = new InterstitialLaunchRunnable();
    private final LoaderManager.LoaderCallbacks mPredictionLoaderCallback = new PredictionLoaderCallback();
    private final Runnable mAutoRefreshPredictions = new AutoRefreshRunnable();
    private final LoaderManager.LoaderCallbacks mCursorLoaderCallback = new CursorLoaderCallback();
    private PredictionViewModel mPredictionViewModel = new PredictionViewModel();
    /**
     * Runs APP_RATING_DELAY after being posted, so it checks isResumed again before opening the
     * rating dialog.
     */
    private Runnable appRatingRunnable = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                RateAppHelper.maybeShowRateDialog(getActivity());
            }
        }
    };

    @Override
    public void injectFragment() {
        mFragmentComponent.injectRouteListFragment(this);
    }

    @Override
    protected String getInterstitialId() {
        return BusScheduleApplication.getInstance().getString(R.string.routes_interstitial_ad_unit_id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_route_list;
    }

    @Override
    public void setDatabindingVariables() {
        mFragmentBinding.setVariable(4, this);
        mFragmentBinding.setVariable(10, this);
        mFragmentBinding.setVariable(20, mPredictionViewModel);

    }

    @Override
    protected boolean showInterstitialAd() {
        // The parent must be a MainTabHolderFragment, or the cast throws. The ad is shown only
        // when this tab is the current page, and the spinner that scheduleAdDisplay made visible
        // is hidden at that point.
        boolean showInterstitialAd = ((MainTabHolderFragment) getParentFragment()).isCurrentPage(this);
        String logTag = FRAGMENT_TAG;
        if (showInterstitialAd) {
            Log.d(logTag, "Showing interstitial from " + logTag);
            adviewProgress.setVisibility(View.GONE);
        } else {
            Log.d(logTag, "Not showing interstitial from loaded ad " + logTag);

        }
        return showInterstitialAd;

    }

    @Override
    public TweetListViewModel createViewModel() {
        return new TweetListViewModel();
    }

    /**
     * Switching routes resets the direction to 0 and the stop to -1. The new route's first
     * direction and its nearest stop then get chosen once restarting loader 10 reloads the
     * directions. That result restarts loader 11, whose result calls loadPrediction.
     */
    @Subscribe
    public void onEvent(final RouteSelectedEvent event) {
        mPredictionProgress.setVisibility(View.VISIBLE);
        mTargetRouteTag = event.route.getTag();
        mTargetRouteTitle = event.route.getTitle();
        mTargetRoute = event.route;

        mRouteIndex = event.index;
        mFragmentViewModel.routeTitle.set(mTargetRouteTitle);
        mFragmentViewModel.directionTitle.set("");
        mFragmentViewModel.stopTitle.set("");
        mDirectionIndex = 0;
        mStopIndex = -1;
        mPredictionViewModel.loading.set(true);
        getLoaderManager().restartLoader(10, null, mCursorLoaderCallback);
    }

    /**
     * Keeps the route, resets the stop to -1 so the nearest stop is picked, and reloads only the
     * stops through loader 11.
     */
    @Subscribe
    public void onEvent(DirectionSelectedEvent event) {
        mPredictionProgress.setVisibility(View.VISIBLE);
        mTargetDirection = event.direction;
        mFragmentViewModel.directionTitle.set(TextHelper.preferFirst(mTargetDirection.getTitle(), mTargetDirection.getName()));
        mDirectionIndex = event.index;
        mFragmentViewModel.stopTitle.set("");
        mStopIndex = -1;
        mPredictionViewModel.loading.set(true);
        getLoaderManager().restartLoader(11, null, mCursorLoaderCallback);
    }

    /**
     * A stop pick needs no cursor reload. It sets the target stop, refreshes its favorite flag and
     * asks for predictions directly.
     */
    @Subscribe
    public void onEvent(StopSelectedEvent event) {
        mPredictionProgress.setVisibility(View.VISIBLE);
        mTargetStopTag = event.stop.getTag();
        mTargetStopTitle = event.stop.getTitle();
        mTargetStop = event.stop;
        // Latitude and longitude are held as strings. Double.parseDouble throws
        // NumberFormatException on non-numeric text and NullPointerException on null.
        mTargetStopLoc = new double[]{Double.parseDouble(mTargetStop.getLatitude()),
                Double.parseDouble(event.stop.getLongitude())};
        mFragmentViewModel.stopTitle.set(mTargetStopTitle);
        mStopIndex = event.index;
        getFavoriteStopStatus();
        mPredictionViewModel.loading.set(true);
        loadPrediction();
    }

    /**
     * Runs on the main thread, where AsyncTask.execute is meant to be called. It re-queries the
     * favorite flag after any favorites change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoritesUpdatedEvent event) {
        new FavoriteStatusTask().execute();
    }

    /**
     * Re-picking keeps a stop index that is set and in range, so a location update only moves the
     * selection when the index is -1 or out of range. Predictions reload either way.
     */
    @Subscribe
    public void onEvent(LocationUpdatedEvent event) {
        mLocationHelper.requestLastLocation();
        if (mStopCursor != null) {
            pickStopFromCursor(mStopCursor);
            loadPrediction();
        }
    }

    private void getFavoriteStopStatus() {
        if (mIsFavoriteTask != null) {
            mIsFavoriteTask.cancel(false);
        }

        mIsFavoriteTask = new FavoriteStatusTask().execute();
    }

    /**
     * If neither fine nor coarse location is granted, both are requested and the method returns
     * without opening the map. A granted permission does not by itself start the activity here.
     */
    private void launchMapActivity() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // request permission
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    167);
            return;
        }
        if (mTargetStop == null) {
            Log.e(LOG_TAG, "Target stop is null while attempting to launch maps");
            return;
        }
        startActivity(RouteMapActivity.createIntent(getActivity(), mTargetRouteTag,
                mTargetRouteTitle, mTargetDirection.getTitle(), mTargetDirection.getTag(),
                mTargetStopTag, mTargetStopTitle, mTargetStop.getLatitude(),
                mTargetStop.getLongitude()));
    }

    /**
     * Returns false, without starting anything, when no route or stop is chosen or the fragment is
     * detached. Otherwise it packs the current selection into the arguments read by
     * PredictionLoader.
     */
    private boolean loadPrediction() {
        if (mTargetRouteTag == null || mTargetStop == null || !isAdded()) {
            return false;
        }
        Bundle routeInfoBundle = new Bundle();
        routeInfoBundle.putInt("LOADER_TYPE_ARGS_KEY", 0);
        routeInfoBundle.putString("ROUTE_ARGS_KEY", mTargetRouteTag);
        routeInfoBundle.putString("DIRECTION_TITLE_ARG_KEY",
                mTargetDirection.getTitle());
        routeInfoBundle.putString("ROUTE_TITLE_ARG_KEY", mTargetRouteTitle);
        routeInfoBundle.putString("STOP_TITLE_ARG_KEY", mTargetStopTitle);
        routeInfoBundle.putString("STOP_ID_ARGS_KEY", mTargetStop.getStopId());
        routeInfoBundle.putInt("STOP_ORDER_ARG_KEY", mTargetStop.getOrder());
        if (getString(R.string.agency).equals("mbta")) {
            // The direction id is the last character of the direction tag parsed as an int: a tag
            // ending in "1" gives 1. A tag ending in a non-digit throws NumberFormatException, and
            // an empty tag makes substring throw.
            routeInfoBundle.putInt("MBTA_DIRECTION_ID_ARG_KEY", Integer.parseInt(
                    mTargetDirection.getTag().substring(mTargetDirection.getTag().length() - 1)));
        }
        routeInfoBundle.putBoolean("PRE_BUILD_ROUTE_PREDICTION_ARG_KEY", true);
        // Without a stop tag, the bundle identifies the stop only by its id and order.
        if (mTargetStop.getTag() != null) {
            routeInfoBundle.putBoolean("USE_STOP_TAG_ARG_KEY", true);
            routeInfoBundle.putString("STOP_TAG_ARG_KEY", mTargetStop.getTag());
        }
        // restartLoader drops any earlier prediction load with id 5, so only the latest
        // selection's result is delivered. It uses the activity's LoaderManager, not the
        // fragment's.
        getActivity().getSupportLoaderManager().restartLoader(
                5, routeInfoBundle, mPredictionLoaderCallback);
        return true;
    }

    /**
     * Both callers pass mStopCursor, so stopCursor and mStopCursor are the same cursor inside this
     * method.
     */
    private void pickStopFromCursor(Cursor stopCursor) {
        // No stops yet (their fetch has just started) leaves the choice open until they arrive.
        if (stopCursor.getCount() == 0) {
            return;
        }
        // get the stop to show in the stops card
        mStopIndex = mStopIndex != -1 && mStopIndex < stopCursor.getCount()
                ? mStopIndex :
                LocationTracker.findNearestStopIndex(stopCursor, mLocationHelper.getLastLocation());
        // Worked example: with 12 stops, a held index of 4 is kept, while 15 or -1 is replaced by
        // the index findNearestStopIndex returns. The cursor is then moved to that row so its
        // title is shown.
        if (mStopIndex < mStopCursor.getCount()) {
            stopCursor.moveToPosition(mStopIndex);
            mFragmentViewModel.stopTitle.
                    set(stopCursor.getString(stopCursor.getColumnIndex("stop_title")));
        }

        // get the stop to put under prediction and use its tag
        if (mStopCursor.getCount() > 0) {
            // Builds the target stop from the cursor position chosen above, then refreshes the
            // favorite flag for that stop.
            mTargetStop = Stop.fromCursor(mStopCursor);
            mTargetStopTag = mTargetStop.getTag();
            mTargetStopTitle = mTargetStop.getTitle();
            getFavoriteStopStatus();
        }
    }


    /**
     * Defaults are route 0, direction 0 and stop -1, so a first launch shows the first route and
     * direction and the stop nearest the user.
     */
    private void restoreSavedCursorPositions() {
        mRouteIndex = mSharedPreferences
                .getInt("PREFS_ROUTE_LIST_ROUTE_INDEX", 0);
        mDirectionIndex = mSharedPreferences
                .getInt("PREFS_ROUTE_LIST_DIRECTION_INDEX", 0);
        mStopIndex = mSharedPreferences
                .getInt("PREFS_ROUTE_LIST_STOP_INDEX", -1);
    }

    /**
     * apply() writes asynchronously. onPause calls this so the indices survive until the next
     * onCreate or onResume.
     */
    private void saveCursorPositions() {
        mSharedPreferences.edit()
                .putInt("PREFS_ROUTE_LIST_ROUTE_INDEX", mRouteIndex)
                .putInt("PREFS_ROUTE_LIST_DIRECTION_INDEX", mDirectionIndex)
                .putInt("PREFS_ROUTE_LIST_STOP_INDEX", mStopIndex)
                .apply();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPredictionProgress = mFragmentBinding.predictionProgress;
        adviewProgress = mFragmentBinding.adviewProgress;
        // The listener hides the parent's ad view while the onboarding showcase runs and shows it
        // again when the showcase is dismissed.
        mRouteListShowcase.showIfNeeded(getActivity(), mFragmentBinding.spinnerCard, mFragmentBinding.routeSpinner,
                mFragmentBinding.directionSpinner, mFragmentBinding.stopSpinner,
                mFragmentBinding.predictionCards.alertsButton, mFragmentBinding.predictionCards.scheduleButton,
                new AdVisibilityListener());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPredictionViewModel.loading.set(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Only for the "mbta" agency string, with at least one earlier session and no completion
        // flag, is the non-cancelable dialog shown. The method then returns before any loader
        // starts. Every other case sets the flag at once, so a first session never sees the
        // dialog.
        if ("mbta".equals(getString(R.string.agency))
                && SessionTracker.getNumSessions(mSharedPreferences) > 0
                && !mSharedPreferences.getBoolean("MBTA_MIGRATION_COMPLETED", false)) {
            migrationDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.mbta_migration_title)
                    .setMessage(R.string.mbta_migration_message)
                    .setCancelable(false).setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismisses, hands off to the activity's stale-data
                                    // transition, and only then records the migration as done.
                                    migrationDialog.dismiss();
                                    ((BusScheduleActivity) getActivity()).openStaleDataTransition();
                                    mSharedPreferences.edit()
                                            .putBoolean("MBTA_MIGRATION_COMPLETED", true)
                                            .apply();
                                }
                            }).create();
            migrationDialog.show();
            return;
        } else {
            mSharedPreferences.edit()
                    .putBoolean("MBTA_MIGRATION_COMPLETED", true)
                    .apply();
        }

        // The routes loader lives on the activity's LoaderManager and is destroyed explicitly in
        // onDestroy. Tweets (19) and ad control (16) use the fragment's own manager.
        getActivity().getSupportLoaderManager().initLoader(4, null, mCursorLoaderCallback);
        getLoaderManager().initLoader(19, null, new TweetLoaderCallback());
        Bundle routeBundle = new Bundle();
        routeBundle.putString("name", "route_list");
        getLoaderManager().initLoader(16, routeBundle,
                mCursorLoaderCallback);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so selection and location events are also
        // handled while the fragment is paused.
        mEventBus.register(this);
        restoreSavedCursorPositions();
    }

    @Override
    public void onDestroy() {
        mEventBus.unregister(this);
        getActivity().getSupportLoaderManager().destroyLoader(4);
        super.onDestroy();
    }

    @Override
    public Cursor getRouteCursor() {
        return mRouteCursor;
    }

    @Override
    public Cursor getDirectionCursor() {
        return mDirectionCursor;
    }

    @Override
    public Cursor getStopCursor() {
        return mStopCursor;
    }

    @Override
    public void onFavoriteButtonClicked() {

        // favorite holds the favorite state written by setFavoriteOnUI. It decides whether the
        // stop is stored with flag 1 (added) or 0 (removed).
        boolean favoriteChecked = mPredictionViewModel.favorite.get();
        // Route, direction and a tagged stop are all required to build the FavoriteStop. The
        // rating prompt below is scheduled even when they are missing.
        if (mTargetStop != null && mTargetStop.getTag() != null && mTargetRouteTag != null &&
                mTargetDirection != null) {
            // The snackbar needs a resumed fragment with a view. The favorite write below does not
            // depend on it.
            if (isResumed() && mTargetStopTitle != null &&
                    getView() != null) {

                Snackbar snackbar = Snackbar.make(getView(),
                        String.format(getString(
                                favoriteChecked ? R.string.added_to_favorites :
                                        R.string.removed_from_favorites),
                                mTargetStopTitle),
                        FAVORITE_SNACKBAR_DURATION);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text))
                        .setTextColor(Color.WHITE);
                snackbar.show();
            }


            // Arguments are the route tag, direction tag, stop tag, the added/removed flag and -1.
            FavoriteStop favoriteStop = new FavoriteStop(mTargetRouteTag,
                    mTargetDirection.getTag(),
                    mTargetStop.getTag(),
                    favoriteChecked ? 1 : 0,
                    -1);
            new FavoriteUpdateTask(BusScheduleApplication.getInstance().getContentResolver(),
                    mEventBus).execute(favoriteStop);

            if (favoriteChecked) {
                Analytics.logEvent("Favorite", "Favorite_Add");
            } else {
                Analytics.logEvent("Favorite", "Favorite_Remove");
            }

        }
        scheduleAppRatingDialog();
    }

    @Override
    public void onScheduleButtonClicked() {
        // Passes the current route tag and title, which may still be null if no route has loaded
        // yet.
        startActivity(
                ScheduleActivity.newIntent(getActivity(), mTargetRouteTag, mTargetRouteTitle),
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());

        Analytics.logEvent("Browse", "Browse_ScheduleClicked");
    }

    @Override
    public void onMapButtonClicked() {
        launchMapActivity();

        Analytics.logEvent("Browse", "Browse_MapClicked");
    }

    @Override
    public void onRouteSelectorClicked() {
        isResumed();
        // Opens a selector only when none with this tag is showing, so a quick double tap does not
        // stack two dialogs. The first argument 0 picks the route level.
        if (getChildFragmentManager().findFragmentByTag(SelectorFragment.FRAGMENT_TAG) == null) {
            SelectorFragment.newInstance(0, "title")
                    .show(getChildFragmentManager(), SelectorFragment.FRAGMENT_TAG);

            Analytics.logEvent("Browse", "Browse_RouteClicked");
        }
    }


    @Override
    public void onDirectionSelectorClicked() {
        // The direction (1) and stop (2) selectors also require the fragment to be resumed and the
        // matching cursor to exist.
        if (isResumed() && mDirectionCursor != null) {
            if (getChildFragmentManager().findFragmentByTag(SelectorFragment.FRAGMENT_TAG) == null) {
                SelectorFragment.newInstance(1, "direction_title")
                        .show(getChildFragmentManager(), SelectorFragment.FRAGMENT_TAG);

                Analytics.logEvent("Browse", "Browse_DirectionClicked");
            }
        }
    }


    @Override
    public void onStopSelectorClicked() {
        if (isResumed() && mStopCursor != null) {
            if (getChildFragmentManager().findFragmentByTag(SelectorFragment.FRAGMENT_TAG) == null) {
                SelectorFragment.newInstance(2, "stop_title")
                        .show(getChildFragmentManager(), SelectorFragment.FRAGMENT_TAG);

                Analytics.logEvent("Browse", "Browse_StopClicked");
            }
        }
    }

    @Override
    public void onPageSelected() {
        mIsPageSelected = true;
        String pageName = getClass().getSimpleName();
        // Reports the screen to Firebase Analytics under this class's simple name.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), pageName, null);
    }

    @Override
    public void onPageUnSelected() {
        mIsPageSelected = false;
        if (isAdded()) {
            // Drops a pending interstitial launch so an ad scheduled for this tab does not fire
            // after the user switches tabs.
            mHandler.removeCallbacks(mLaunchAdRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending ad and refresh callbacks are removed, but mRunningAutoRefresh stays true, so
        // onResume restarts the refresh cycle.
        mHandler.removeCallbacks(mLaunchAdRunnable);
        mHandler.removeCallbacks(mAutoRefreshPredictions);
        saveCursorPositions();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
        mLocationHelper.requestLastLocation();
        restoreSavedCursorPositions();

        // immediately process any scheduled auto refreshes
        if (mRunningAutoRefresh) {
            // Removing first keeps a single queued copy. Posting without delay reloads predictions
            // immediately, and the runnable then re-arms itself every 10 s.
            mHandler.removeCallbacks(mAutoRefreshPredictions);
            mHandler.post(mAutoRefreshPredictions);
        }
    }

    /**
     * Removes its own queued copy before running, so only one refresh is ever pending. Example: it
     * runs at t=0 and posts for t=10 s; if the load finishes at t=1 s, onPredictionsLoaded
     * replaces that with a post for t=11 s.
     */
    private class AutoRefreshRunnable implements Runnable {

        @Override
        public void run() {
            mHandler.removeCallbacks(this);

            loadPrediction();

            mHandler.postDelayed(this, AUTO_REFRESH_PERIOD);
        }
    }

    private class PredictionLoaderCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, final Bundle args) {
            return new PredictionLoader(getActivity(), args, mEventBus, mbtaApiService, muniApiService, actransitApiService);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The loader's result is cast to a raw List of predictions.
            onPredictionsLoaded(loader, (List) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            Log.d(LOG_TAG, "loader reset");
        }

        public void onPredictionsLoaded(Loader loader, List predictions) {
            Log.d(LOG_TAG, "load finished");
            // loading is set true whenever a load starts and back to false once it
            // finishes.
            mPredictionViewModel.loading.set(false);
            // The next refresh is armed only while resumed. The first one sets
            // mRunningAutoRefresh, which lets onResume restart the cycle later.
            if (isResumed()) {
                mPredictionProgress.setVisibility(View.GONE);
                mHandler.removeCallbacks(mAutoRefreshPredictions);
                mHandler.postDelayed(mAutoRefreshPredictions, AUTO_REFRESH_PERIOD);
                mRunningAutoRefresh = true;
            }
            Log.d(LOG_TAG, "predictions: " + predictions);
            // A null result or a detached fragment leaves the previous prediction cards unchanged.
            if (predictions != null && isAdded()) {
                mPredictionViewModel.setTitle(mTargetRouteTag);
                mPredictionViewModel.setSubtitle(mTargetStopTitle);
                mPredictionViewModel.setDescription(mTargetDirection.getTitle(),
                        mTargetDirection.getName());
                mPredictionViewModel.setIconColor(ContextCompat.getColor(getActivity(),
                        R.color.colorPrimary));
                mPredictionViewModel.setPredictions(predictions);
            }

            // The rating prompt is scheduled only when no ad was scheduled, so the two are not
            // queued by the same load.
            if (!scheduleAdDisplay()) {
                scheduleAppRatingDialog();
            }
        }
    }

    private class AdVisibilityListener implements OnboardingShowcase.OnboardingCallback {
        @Override
        public void onShowcaseDismissed() {
            // Dismissing the showcase shows the parent's ad view. Starting the showcase hides it.
            Fragment mainFragment = getParentFragment();
            if (mainFragment != null) {
                View adView = mainFragment.getView().findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onShowcaseStarting() {
            Fragment mainFragment = getParentFragment();
            if (mainFragment != null) {
                View adView = mainFragment.getView().findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Feeds tweets from TweetLoader into the page view model. A null result keeps the tweets
     * already shown.
     */
    private class TweetLoaderCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new TweetLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onTweetsLoaded(loader, (List) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onTweetsLoaded(Loader loader, List data) {
            Log.d(LOG_TAG, "Received tweets");
            if (data != null) {
                mFragmentViewModel.setTweets(data);
            }
        }
    }


    /**
     * One callback serves loaders 4 (routes), 10 (directions), 11 (stops), 12 (favorite routes)
     * and 16 (ad control), switching on the id. onCreateLoader reads the current route tag and
     * direction, so these must be set before the matching restartLoader call.
     */
    private class CursorLoaderCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {

            switch (id) {
                case 4:
                    // When the sort_route_lists resource is true, routes are ordered by title cast
                    // to an integer, so "10" sorts after "9" instead of between "1" and "2".
                    return new CursorLoader(getActivity(),
                            BusContract.RoutesTable.contentUri,
                            null,
                            null,
                            null,
                            (getResources().getBoolean(R.bool.sort_route_lists) ? "CAST(title AS INTEGER)" : null));
                case 10:
                    // The route tag is appended as the path segment after "routes/".
                    return new CursorLoader(getActivity(),
                            Uri.withAppendedPath(BusContract.DirectionsTable.contentUri,
                                    "routes/" + mTargetRouteTag),
                            null,
                            null,
                            null,
                            null);
                case 11:
                    // Both tags go through Uri.encode, so characters such as "/" or spaces stay
                    // inside their own path segment.
                    return new CursorLoader(getActivity(),
                            Uri.withAppendedPath(BusContract.StopsTable.contentUri,
                                    "directions/" + Uri.encode(mTargetDirection.getTag())
                                            + "/routes/" + Uri.encode(mTargetRouteTag)),
                            null,
                            null,
                            null,
                            null);
                case 12:
                    return new CursorLoader(getActivity(),
                            BusContract.RouteFavoriteTable.contentUri,
                            BusContract.RouteFavoriteTable.columns,
                            "route_tag=? AND direction_title=?",
                            new String[]{mTargetRouteTag, mTargetDirection.getTitle()},
                            null);
                case 16:
                    return new CursorLoader(getActivity(),
                            BusContract.AdControlsTable.contentUri,
                            BusContract.AdControlsTable.columns,
                            "target_ad_name=?",
                            new String[]{"route_list"},
                            null);
                // Unknown ids produce no loader.
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onCursorLoaded(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onCursorLoaded(Loader loader, Cursor data) {
            // A null cursor is ignored and the previous state is kept.
            if (data != null) {
                switch (loader.getId()) {
                    // CursorLoader delivers again when the observed content changes, which re-runs
                    // this chain from the held indices. With a route index of 3 and 40 rows, row 3
                    // becomes the target route. With an index past the end, the previous target is
                    // kept, but the titles are still cleared and the directions reloaded.
                    case 4:
                        mRouteCursor = data;
                        if (mRouteIndex < data.getCount()) {
                            data.moveToPosition(mRouteIndex);
                            mFragmentViewModel.routeTitle.set(data
                                    .getString(data.getColumnIndex("title")));
                            mTargetRouteTag = mRouteCursor.getString(data.getColumnIndex("tag"));
                            mTargetRouteTitle = mRouteCursor.getString(data.getColumnIndex("title"));
                            mTargetRoute = Route.fromCursor(mRouteCursor);
                        }
                        mFragmentViewModel.directionTitle.set("");
                        mFragmentViewModel.stopTitle.set("");
                        getLoaderManager().restartLoader(10, null, mCursorLoaderCallback);
                        return;

                    case 10:
                        mDirectionCursor = data;
                        // A saved index past the directions, as after the route's data changed,
                        // falls back to the first direction.
                        mDirectionIndex = mDirectionIndex < mDirectionCursor.getCount() ? mDirectionIndex : 0;
                        // After the fallback above, this check fails only when the route has no
                        // directions.
                        if (mDirectionIndex < mDirectionCursor.getCount()) {
                            data.moveToPosition(mDirectionIndex);
                            mFragmentViewModel.directionTitle.set(TextHelper.preferFirst(
                                    data.getString(data.getColumnIndex("direction_title")),
                                    data.getString(data.getColumnIndex("direction_name"))));
                        }

                        // An empty direction list ends the chain here. No stop loader is started,
                        // and the previous target direction is kept.
                        if (mDirectionCursor.getCount() > 0) {
                            mTargetDirection = Direction.fromCursor(mDirectionCursor);
                            getLoaderManager().restartLoader(11, null, mCursorLoaderCallback);
                        }

                        return;
                    case 11:
                        mStopCursor = data;
                        // The stop is picked first so loadPrediction sees the new mTargetStop.
                        pickStopFromCursor(mStopCursor);
                        loadPrediction();
                        return;
                    case 16:
                        Log.d(LOG_TAG, "setting ad control");
                        // Builds the ad-control row, marks it as loaded and tries to schedule the
                        // ad right away.
                        mAdControl = AdControl.fromCursor(data);
                        mAdControlLoaded = true;
                        scheduleAdDisplay();

                        return;
                }
            }
        }
    }

    /**
     * Reads the selection fields on a background thread and returns whether a favorite-stop row
     * matches the stop, route and direction tags.
     */
    private class FavoriteStatusTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return queryFavoriteStatus(params);

        }

        private Boolean queryFavoriteStatus(Void... params) {
            Cursor c = null;
            // A detached fragment or a missing stop or route tag counts as "not a favorite".
            if (!isAdded()
                    || mTargetStopTag == null
                    || mTargetRouteTag == null) {
                return false;
            } else {
                c = getActivity().getContentResolver()
                        .query(BusContract.FavoriteStopTable.contentUri, null,
                                "stop_tag=? AND route_tag=? AND direction_tag=?",
                                new String[]{mTargetStopTag, mTargetRouteTag, mTargetDirection.getTag()},
                                null);

                // moveToFirst is false on an empty result, so no matching row gives false. The
                // cursor is closed before returning.
                boolean isFavorite = c != null && c.moveToFirst() && c.getCount() > 0;
                if (c != null) {
                    c.close();
                }
                return isFavorite;
            }

        }

        @Override
        protected void onPostExecute(Boolean isFavorite) {
            applyFavoriteStatus(isFavorite);
        }

        private void applyFavoriteStatus(Boolean isFavorite) {
            // A result from a cancelled task is discarded, so it cannot overwrite the flag set by
            // a newer query.
            if (!isCancelled()) {
                setFavoriteOnUI(isFavorite);
            }
        }
    }

    private class InterstitialLaunchRunnable implements RandomizedDelayTrigger.TriggerTask {

        @Override
        public void run() {
            // The delay may outlast the fragment's resumed state, so the interstitial is loaded
            // only if it is still resumed.
            if (isResumed()) {
                loadInterstitial();
            }
        }
    }

    private void setFavoriteOnUI(boolean isFavorite) {
        // onFavoriteButtonClicked later reads this same observable to decide between adding and
        // removing.
        mPredictionViewModel.favorite.set(isFavorite);
    }

    /**
     * Removing before posting means only the last call counts. Clicks at t=0 and t=3 s show the
     * prompt once, at t=10 s.
     */
    private void scheduleAppRatingDialog() {
        mHandler.removeCallbacks(appRatingRunnable);
        mHandler.postDelayed(appRatingRunnable, APP_RATING_DELAY);
    }

    private boolean scheduleAdDisplay() {
        boolean adViewScheduled = false;
        // All four conditions must hold: resumed, no ad shown yet, ad control loaded, and this tab
        // is the current page.
        if (isResumed() && !mAdShown
                && mAdControlLoaded
                && ((MainTabHolderFragment) getParentFragment()).isCurrentPage(this)) {
            adviewProgress.setVisibility(View.VISIBLE);
            // The session test passes true only from the second session on. trigger() reports
            // whether a launch of mLaunchAdRunnable was scheduled.
            adViewScheduled = new RandomizedDelayTrigger(getActivity(), mAdControl,
                    mBillingManager, mLaunchAdRunnable, DEFAULT_INTERSTITIAL_AD_DELAY,
                    SessionTracker.getNumSessions(mSharedPreferences) > 1, DEFAULT_AD_DISPLAY_PROBABILITY).trigger();

            // The spinner stays visible only while an ad launch is pending.
            if (!adViewScheduled) {
                adviewProgress.setVisibility(View.GONE);
            }

            Log.d(LOG_TAG, "adscheduled? " + adViewScheduled);

        } else if (mAdShown) {
            mAdShown = false;
            Log.d("ad-unit", "not qualified: ");
        }
        return adViewScheduled;
    }
}
