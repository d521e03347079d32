/*
 * Shows the user's favorite stops with live arrival predictions in a list, and schedules an
 * interstitial ad or a rating prompt around those loads. A cursor loader (id 1) reads the
 * favorites table. Its rows are unpacked into parallel arrays and a Bundle that restarts the
 * prediction loader (id 2), whose result fills the adapter or an error page inside a ViewFlipper.
 * A separate loader (id 16) reads the ad settings, and either that result or a finished prediction
 * load may schedule an ad. The refresh, label and rating tasks share one Handler, and onPause
 * saves the current order, cancels the ad, refresh and text tasks, and destroys loaders 1, 2 and
 * 3.
 */
package com.jalvenia.transportation.favorite;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.fragments.BaseFragment;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.managers.FavoritesMovableDialogManager;
import com.jalvenia.transportation.mbta.R;
import transit.data.BusContract;
import app.databinding.MainBinding;
import events.FavoritesUpdatedEvent;
import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.predictions.PredictionLoader;
import app.util3.SessionTracker;
import app.transit.AdControl;
import favorites.ui.FavoritesAdapter;
import app.util2.RandomizedDelayTrigger;
import app.util2.RateAppHelper;
import app.util2.RelativeTimeUpdater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves as the callback for loader 1 itself, while predictions and ad settings use their own
 * callback objects, and is told by its tab holder when it gains or loses selection.
 */
public class FavoritesFragment extends BaseFragment<FavoritesViewModel, MainBinding>
        implements LoaderManager.LoaderCallbacks<Cursor>, MainTabHolderFragment.PageSelectionListener {
    private static final String LOG_TAG = FavoritesFragment.class.getSimpleName();

    /**
     * The chance passed to RandomizedDelayTrigger on both ad-scheduling paths; 0.04 is four in a
     * hundred.
     */
    public static final float DEFAULT_AD_DISPLAY_PROBABILITY = 0.04f;

    // how long to wait before we check if we should load an ad
    public static final int DEFAULT_AD_DELAY_MILLIS = 7000;
    /**
     * Used by UpdateTextRunnable: half of it, 10000 ms, is where the label moves to the
     * under-twenty-seconds text, and past 20000 ms the label stops being reposted.
     */
    private static final int REFRESH_INTERVAL = 20 * 1000;
    /**
     * Given to each PredictionLoader as its update throttle, the minimum time after one background
     * load completes before another is scheduled.
     */
    private static final int THROTTLE_TIME = 15 * 1000;

    // wait at at least this long until we check app rating dialog
    public static final int APP_RATING_DELAY_MILLIS = 7000;
    public static final int DEFAULT_INTERSTITIAL_DELAY = 7000;

    /**
     * The three prediction APIs are only handed on to each new PredictionLoader.
     */
    @Inject
    ActransitApi actransitApiService;

    @Inject
    MbtaApi mbtaApiService;

    @Inject
    MuniApi muniApiService;

    /**
     * Read for the movable-dialog flag and for the session count used in scheduleAdDisplay.
     */
    @Inject
    SharedPreferences mSharedPreferences;

    /**
     * Registered in onCreate and unregistered in onDestroy; also passed to the adapter and to each
     * prediction loader.
     */
    @Inject
    EventBus mEventBus;

    @Inject
    FirebaseAnalytics mFirebaseAnalytics;

    @Inject
    BillingManager mBillingManager;

    /**
     * These view fields are filled from the binding in onViewCreated, so they are null before it
     * runs.
     */
    RecyclerView mFavoriteStopsRecyclerView;

    FloatingActionButton mRefreshBtn;

    TextView mErrorTitle;
    TextView mErrorDetail;

    Button mResyncButton;

    Button mRetryButton;

    View adviewProgress;

    /**
     * Looked up in onActivityCreated, as is mViewFlipper.
     */
    private TextView mLastUpdatedTv;

    /**
     * True while this tab is the visible page; mRefreshDataRunnable reloads only while it is
     * false.
     */
    private boolean mPageSelected;

    /**
     * Child 0 is shown before each load starts, child 1 holds the list, child 2 is shown when
     * there are no favorites, and child 3 is the error page.
     */
    private ViewFlipper mViewFlipper;

    /**
     * Created in onActivityCreated and used only for loader 2; it must exist before loader 1 first
     * finishes.
     */
    private LoaderManager.LoaderCallbacks<List> mPredictionLoaderCallbacks;

    /**
     * Updates the last refreshed text based on difference from current time to last data time.
     */
    private RelativeTimeUpdater mRefreshUpdateTextRunnable;

    /**
     * Updates the "last updated" text shown to the user.
     */
    private class UpdateTextRunnable implements Runnable {
        /**
         * Zero means no start time yet, which sends the next run into the stamping branch.
         */
        private long lastUpdateMillis = 0L;
        private long lastRunMillis;

        @Override
        public void run() {
            lastRunMillis = System.currentTimeMillis();

            // Worked timing: the first run finds lastUpdateMillis at 0, stamps it, shows the
            // under-ten text and reposts in 10000 ms; that run sees 10000 ms elapsed, shows the
            // under-twenty text and reposts every 2000 ms until 20000 ms have elapsed, after which
            // nothing is reposted.
            if (lastUpdateMillis != 0L &&
                    lastRunMillis - lastUpdateMillis >= REFRESH_INTERVAL / 2) {
                if (lastRunMillis - lastUpdateMillis < REFRESH_INTERVAL) {
                    mLastUpdatedTv.setText(R.string.less_than_20_seconds_ago);
                    // Removing before posting keeps at most one pending copy of the task.
                    mHandler.removeCallbacks(mUpdateTextRunnable);
                    mHandler.postDelayed(mUpdateTextRunnable, 2000);
                }
            } else {
                // A run that fires less than 10000 ms after the stamp also lands here and restarts
                // the count.
                lastUpdateMillis = System.currentTimeMillis();
                mLastUpdatedTv.setText(R.string.less_than_10_seconds_ago);
                mHandler.removeCallbacks(mUpdateTextRunnable);
                mHandler.postDelayed(mUpdateTextRunnable, 10000);
            }
        }
    }

    private class PredictionLoaderCallbacks implements LoaderManager.LoaderCallbacks<List> {

        @Override
        public Loader onCreateLoader(
                final int id, Bundle args) {
            // Only id 2 is served; the whole prediction request comes from the Bundle built in the
            // loader-1 callback.
            if (id != 2) {
                return null;
            }
            final PredictionLoader loader = new PredictionLoader(getActivity(), args, mEventBus,
                    mbtaApiService, muniApiService, actransitApiService);
            loader.setUpdateThrottle(THROTTLE_TIME);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader,
                                   List data) {
            if (data != null) {
                // The adapter is built once, on the first successful load, with its listeners;
                // later loads only replace its items.
                if (mPredictionRecyclerAdapter == null) {
                    mPredictionRecyclerAdapter = new FavoritesAdapter(getActivity(), mEventBus);
                    mPredictionRecyclerAdapter
                            .setDismissListener(new FavoritesAdapter.DismissListener() {
                                @Override
                                public void onDismissed() {
                                    // Dismissing the last card switches to the empty view, child
                                    // 2.
                                    if (mPredictionRecyclerAdapter.getItemCount() == 0) {
                                        mViewFlipper.setDisplayedChild(2);
                                    }
                                }
                            });
                    // The color lists were filled in cursor order by the loader-1 callback.
                    mPredictionRecyclerAdapter.setItemsWithColors(
                            data,
                            mFavoriteRouteColor, mFavoriteRouteOppositeColor);
                    mPredictionRecyclerAdapter.setMoveListener(new FavoritesAdapter.MoveListener() {
                        @Override
                        public void onItemMoved(int fromPosition, int toPosition) {
                            // When an item is moved, persist the new ordering
                            saveFavoritesOrdering();
                        }
                    });
                    mFavoriteStopsRecyclerView.setAdapter(mPredictionRecyclerAdapter);
                    // Attached only when the adapter is first built, so repeated loads do not add
                    // more touch helpers.
                    mPredictionRecyclerAdapter.getItemTouchHelper().attachToRecyclerView(mFavoriteStopsRecyclerView);
                } else {
                    mPredictionRecyclerAdapter.clearItems();
                    mPredictionRecyclerAdapter.setItemsWithColors(data,
                            mFavoriteRouteColor, mFavoriteRouteOppositeColor);
                }
                // Passed again on every load, since mStopLocations may have gained entries.
                mPredictionRecyclerAdapter.setStopLocations(mStopLocations);
                mViewFlipper.setDisplayedChild(1);

                // The rating dialog is queued only when no ad was scheduled; it is cancelled first
                // so only one copy waits its 7000 ms.
                if (!scheduleAdDisplay()) {
                    mHandler.removeCallbacks(appRatingRunnable);
                    mHandler.postDelayed(appRatingRunnable, APP_RATING_DELAY_MILLIS);
                }
            } else {
                // loading failed, show the error page
                mErrorTitle.setText(R.string.error_text);
                // A null result is the only failure signal, and the loader's flags pick the
                // message. Only the last case, neither a load failure nor a direction error,
                // offers the resync button, which retry hides again.
                PredictionLoader predictionLoader = (PredictionLoader) loader;
                if (predictionLoader.isLoadFailed()) {
                    mErrorDetail.setText(getString(R.string.cant_load_prediction));
                } else if (predictionLoader.isDirectionError()) {
                    mErrorDetail.setText(R.string.favorites_prediction_problem);
                } else {
                    mResyncButton.setVisibility(View.VISIBLE);
                    mErrorDetail.setText(R.string.favorites_resync_error_message);
                }
                mViewFlipper.setDisplayedChild(3);
            }

            // Try to maintain previous scroll position between refreshes
            mFavoriteStopsRecyclerView.smoothScrollBy(0, preRefreshscrollPosition);
            preRefreshscrollPosition = 0;

            // Restarts the relative last-updated label from now, on success and failure alike.
            mRefreshUpdateTextRunnable.resetTimestamp();
            mHandler.removeCallbacks(mRefreshUpdateTextRunnable);
            mHandler.post(mRefreshUpdateTextRunnable);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    private FavoritesAdapter mPredictionRecyclerAdapter;
    // route colors of the loaded favorites, kept between loader calls
    private List<String> mFavoriteRouteColor;
    private List<String> mFavoriteRouteOppositeColor;
    /**
     * Stop tag to a latitude and longitude pair, filled by the loader-1 callback; entries are only
     * put, never removed, so tags from earlier loads stay.
     */
    private Map<String, List<Double>> mStopLocations = new HashMap<>();

    // For ads
    private AdControl mAdControl;
    /**
     * Set once loader 16 delivers the ad settings; scheduleAdDisplay schedules nothing before
     * then.
     */
    private boolean mAdControlLoaded;
    private UpdateTextRunnable mUpdateTextRunnable = new UpdateTextRunnable();
    /**
     * Background refresh while the tab is not selected: restarts loader 1 and reposts itself every
     * 10 seconds, stopping once the page is selected or the fragment is detached. onPageUnSelected
     * starts it; onPageSelected and onPause cancel it.
     */
    private Runnable mRefreshDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPageSelected && isAdded()) {
                getActivity().getSupportLoaderManager().restartLoader(1,
                        null, FavoritesFragment.this);
                mHandler.removeCallbacks(mRefreshDataRunnable);
                mHandler.postDelayed(mRefreshDataRunnable, 10 * 1000);
            }
        }
    };

    /**
     * Set by the refresh button to the first visible item position.
     */
    private int mItemPosition;
    // for keeping scroll position while refreshing
    private int preRefreshscrollPosition;

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so FavoritesUpdatedEvent is received for the
        // whole created lifetime, including while paused.
        mEventBus.register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("name", "favorites");
        // Loader 16 runs on the fragment's own LoaderManager, unlike loaders 1 and 2 on the
        // activity's; the name argument selects the ad-settings rows.
        getLoaderManager().restartLoader(16,
                args, mAdControlCursorLoaderCallback);
        mLastUpdatedTv = getView().findViewById(R.id.time_updated_tv);
        // Needs mHandler, which is already set because field initializers run before any lifecycle
        // method.
        mRefreshUpdateTextRunnable = new RelativeTimeUpdater(mHandler, mLastUpdatedTv);
        mViewFlipper = getView().findViewById(R.id.main_flipper);
        mPredictionLoaderCallbacks = new PredictionLoaderCallbacks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Override
    public void injectFragment() {
        mFragmentComponent.injectFavoritesFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFavoriteStopsRecyclerView = mFragmentBinding.favoriteInclude.rvFavoriteStops;
        mRefreshBtn = mFragmentBinding.favoriteInclude.fab;
        mErrorTitle = mFragmentBinding.errorInclude.errorTitle;
        mErrorDetail = mFragmentBinding.errorInclude.errorDetail;
        mResyncButton = mFragmentBinding.errorInclude.btResyncData;
        mRetryButton = mFragmentBinding.errorInclude.retryButton;
        adviewProgress = mFragmentBinding.favoriteInclude.favAdViewProgress;
        // Records the first visible position, shows child 0 and restarts loader 1, which in turn
        // restarts the prediction loader.
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemPosition = ((LinearLayoutManager) mFavoriteStopsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                mViewFlipper.setDisplayedChild(0);
                getActivity().getSupportLoaderManager().restartLoader(1,
                        null, FavoritesFragment.this);
            }
        });

        // Hides any resync button left from an earlier error before reloading.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mResyncButton.setVisibility(View.GONE);
                mViewFlipper.setDisplayedChild(0);
                getActivity().getSupportLoaderManager().restartLoader(1,
                        null, FavoritesFragment.this);
            }
        });

        // Hands resync to the activity's refresh dialog; the host must be a BusScheduleActivity or
        // the cast throws.
        mResyncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mResyncButton.setVisibility(View.GONE);
                ((BusScheduleActivity) getActivity()).showRefreshDialog();
            }
        });

        setRecyclerViewDivider();
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mFavoriteStopsRecyclerView.setLayoutManager(linearLayoutManager);

        mFavoriteStopsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // track the scrolled distance so it can be restored after a refresh
                preRefreshscrollPosition += dy;
            }
        });
    }

    /**
     * The divider is a GradientDrawable with only its size set, full width and the divider
     * dimension high, so each gap between cards has that height.
     */
    private void setRecyclerViewDivider() {
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(),
                        RecyclerView.VERTICAL);
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setSize(RecyclerView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.favorite_cards_divider_height));
        dividerItemDecoration.setDrawable(dividerDrawable);
        mFavoriteStopsRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader would reuse an existing loader 1, but onPause destroys it, so each resume
        // runs a fresh favorites query.
        mViewFlipper.setDisplayedChild(0);
        getActivity().getSupportLoaderManager().initLoader(1,
                null, FavoritesFragment.this);
        Log.d(LOG_TAG, "we are resumed and are the current page");
        // With no ad shown yet, an ad is tried with a 7000 ms delay and a 0.04 chance, and the
        // progress view stays up only if one was scheduled; otherwise the shown flag is cleared so
        // the next resume tries again.
        if (!mAdShown) {
            adviewProgress.setVisibility(View.VISIBLE);
            boolean adScheduled = new RandomizedDelayTrigger(getActivity(), mAdControl, mBillingManager,
                    mLaunchAdRunnable, DEFAULT_AD_DELAY_MILLIS, true,
                    DEFAULT_AD_DISPLAY_PROBABILITY).trigger();
            if (!adScheduled) {
                // nothing was scheduled, so hide the progress
                adviewProgress.setVisibility(View.GONE);
            }
            Log.d(LOG_TAG, "scheduled? " + adScheduled);
        } else {
            if (mAdShown) {
                mAdShown = false;
            }
        }
    }

    @Override
    public void onPause() {
        // Saved before the adapter and loaders are torn down, so a move made just before leaving
        // is kept.
        saveFavoritesOrdering();
        super.onPause();
        mHandler.removeCallbacks(mLaunchAdRunnable);
        mHandler.removeCallbacks(mRefreshDataRunnable);
        mHandler.removeCallbacks(mUpdateTextRunnable);
        // Destroying the loaders drops any load in flight; destroying an id that has no loader has
        // no effect.
        getActivity().getSupportLoaderManager().destroyLoader(3);
        getActivity().getSupportLoaderManager().destroyLoader(1);
        getActivity().getSupportLoaderManager().destroyLoader(2);
    }

    @Override
    public void onPageSelected() {
        // Stops the background refresh while this page is visible.
        mPageSelected = true;
        mFirebaseAnalytics.setCurrentScreen(getActivity(), getClass().getSimpleName(), null);
        mHandler.removeCallbacks(mRefreshDataRunnable);
        if (isAdded()) {
            // explain how favorites can be reordered once there is more than one
            if (mPredictionRecyclerAdapter != null && mPredictionRecyclerAdapter.getItemCount() > 1
                    && !mSharedPreferences.getBoolean("FAVORITE_DIALOG_MOVABLE_DONT_SHOW", false)) {
                new FavoritesMovableDialogManager()
                        .show(getChildFragmentManager(), FavoritesMovableDialogManager.FRAGMENT_TAG);
            }
        }
    }

    @Override
    public void onPageUnSelected() {
        // The background refresh begins 10 seconds after leaving the tab, and any pending ad
        // launch is cancelled.
        mPageSelected = false;
        mHandler.removeCallbacks(mRefreshDataRunnable);
        mHandler.postDelayed(mRefreshDataRunnable, 10 * 1000);
        if (isAdded()) {
            mHandler.removeCallbacks(mLaunchAdRunnable);
        }
    }

    @Override
    protected boolean showInterstitialAd() {
        // An interstitial appears only while this tab is current; the parent must be a
        // MainTabHolderFragment or the cast throws.
        boolean shouldShow = ((MainTabHolderFragment) getParentFragment()).isCurrentPage(this);
        if (shouldShow) {
            Log.d("BaseViewModelFragment",
                    "Showing interstitial from BaseViewModelFragment");
            adviewProgress.setVisibility(View.GONE);
        } else {
            Log.d("BaseViewModelFragment",
                    "Not showing interstitial from loaded ad BaseViewModelFragment");
        }
        return shouldShow;
    }

    @Override
    protected String getInterstitialId() {
        // Read through the application instance rather than the fragment's context.
        return BusScheduleApplication.getInstance()
                .getString(R.string.favorites_interstitial_ad_unit_id);

    }

    //========================================================================

    private void saveFavoritesOrdering() {
        // Update the order of all favorites, first item gets the highest value
        if (mFavoriteStopsRecyclerView != null && mPredictionRecyclerAdapter != null) {
            // Runs on each item move and in onPause, and does nothing until both the list view and
            // the adapter exist; it issues one update per item on the calling thread.
            Uri uri = BusContract.FavoriteStopTable.contentUri;
            // Orders count down from the item count. With 3 items the rows get 3, 2 and 1, so the
            // top item has the highest value. Each row is picked by its stop, route and direction,
            // so both directions at one stop keep their own places.
            int count = mPredictionRecyclerAdapter.getItemCount();
            int order = count;
            for (int i = 0; i < count; i++) {
                ContentValues values = new ContentValues();
                values.put("favorite_order", order--);
                // routeTag is bound twice, once for route_tag and once for the subquery's
                // direction_route_tag, and the item's direction is matched against
                // direction_title, not a tag.
                String[] whereArgs = new String[4];
                whereArgs[0] = mPredictionRecyclerAdapter.getItem(i).stopTag;
                whereArgs[1] = mPredictionRecyclerAdapter.getItem(i).routeTag;
                whereArgs[2] = mPredictionRecyclerAdapter.getItem(i).routeTag;
                whereArgs[3] = mPredictionRecyclerAdapter.getItem(i).direction;
                BusScheduleApplication.getInstance().getContentResolver()
                        .update(uri, values, "stop_tag=? AND route_tag=? AND direction_tag IN (SELECT direction_tag"
                                + " FROM direction_table WHERE direction_route_tag=? AND direction_title=?)", whereArgs);
            }
        }
    }

    public LoaderManager.LoaderCallbacks<Cursor> mAdControlCursorLoaderCallback =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // Falls back to the favorites name if the argument is absent;
                    // onActivityCreated always sets it.
                    String[] selectionArgs = {args.getString("name", "favorites")};
                    Uri uri = BusContract.AdControlsTable.contentUri;
                    return new CursorLoader(getActivity(), uri, BusContract.AdControlsTable.columns,
                            "target_ad_name=?", selectionArgs, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    // The ad settings arrive asynchronously, so an ad is considered here as well
                    // as after each prediction load, and whichever call finds every condition met
                    // schedules it.
                    mAdControl = AdControl.fromCursor(data);
                    mAdControlLoaded = true;
                    scheduleAdDisplay();
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }
            };

    /*
     * Schedules the interstitial ad if this fragment is resumed and is the current page
     *
     */
    private boolean scheduleAdDisplay() {
        // All must hold: resumed, no ad shown yet, ad settings loaded, attached, and this tab
        // current. Returns true only when the trigger scheduled the ad, which the prediction
        // callback uses to skip the rating dialog.
        if (isResumed() && !mAdShown && mAdControlLoaded && isAdded() &&
                ((MainTabHolderFragment) getParentFragment()).isCurrentPage(this)) {
            adviewProgress.setVisibility(View.VISIBLE);
            // The flag argument here is true only after more than one recorded session, whereas
            // onResume passes true.
            RandomizedDelayTrigger delayTrigger =
                    new RandomizedDelayTrigger(getActivity(), mAdControl, mBillingManager,
                            mLaunchAdRunnable, DEFAULT_AD_DELAY_MILLIS,
                            SessionTracker.getNumSessions(mSharedPreferences) > 1,
                            DEFAULT_AD_DISPLAY_PROBABILITY);
            boolean adScheduled = delayTrigger.trigger();
            Log.d(LOG_TAG, "scheduled? " + adScheduled);
            if (!adScheduled) {
                // no ad was scheduled, so hide the progress
                adviewProgress.setVisibility(View.GONE);
            }
            return adScheduled;
        } else if (mAdShown) {
            mAdShown = false;
        }
        return false;
    }

    /**
     * Re-checks isResumed because the task runs after a delay, and loads no interstitial if the
     * fragment has paused.
     */
    private RandomizedDelayTrigger.TriggerTask mLaunchAdRunnable = new RandomizedDelayTrigger.TriggerTask() {
        @Override
        public void run() {
            if (isResumed()) {
                loadInterstitial();
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; the refresh, label and
     * rating tasks all run through it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Shows the app rating dialog if the fragment is still resumed.
     */
    final Runnable appRatingRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped if the fragment paused during the 7000 ms delay.
            if (isResumed()) {
                RateAppHelper
                        .maybeShowRateDialog(getActivity());
            }
        }
    };

    //======================================

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    /**
     * Delivered on the main thread because favoritesUpdated touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoritesUpdatedEvent event) {
        favoritesUpdated();
    }

    public void favoritesUpdated() {
        // Ignored when detached; otherwise shows child 0 and restarts loader 1, which chains into
        // a new prediction load.
        if (isAdded()) {
            mViewFlipper.setDisplayedChild(0);
            getActivity().getSupportLoaderManager()
                    .restartLoader(1, null, this);
        }
    }

    //======================================

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 1 is handled; no projection, selection or sort order is given, so the provider's
        // defaults apply.
        switch (id) {
            case 1:
                Uri uri = BusContract.VirtualFavoriteStopsTable.contentUri;
                return new CursorLoader(
                        getActivity(), uri,
                        null,
                        null, null, null);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only loader 1 uses these callbacks, so no other case is handled.
        switch (loader.getId()) {

            case 1:
                // An empty cursor shows child 2 and starts no prediction load.
                if (cursor.moveToFirst()) {
                    // Parallel arrays: index i in each holds the same favorite row, in cursor
                    // order, and the Bundle keys below carry them to the prediction loader.
                    String[] routeTags = new String[cursor.getCount()];
                    String[] stopTags = new String[cursor.getCount()];
                    String[] stopNames = new String[cursor.getCount()];
                    String[] routeTitles = new String[cursor.getCount()];
                    String[] directionTitles = new String[cursor.getCount()];
                    String[] directionTags = new String[cursor.getCount()];
                    int [] stopIds = new int[cursor.getCount()];
                    // The color lists are rebuilt on each load and later read by the prediction
                    // callback.
                    mFavoriteRouteColor = new ArrayList<>();
                    mFavoriteRouteOppositeColor = new ArrayList<>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        routeTags[i] = cursor.getString(cursor.getColumnIndex("tag"));
                        stopTags[i] = cursor.getString(cursor.getColumnIndex("stop_tag"));
                        stopNames[i] = cursor.getString(cursor.getColumnIndex("stop_title"));
                        routeTitles[i] = cursor.getString(cursor.getColumnIndex("title"));
                        stopIds[i] = cursor.getInt(cursor.getColumnIndex("stop_id"));
                        directionTags[i] = cursor.getString(cursor.getColumnIndex("direction_tag"));
                        directionTitles[i] = cursor.getString(cursor.getColumnIndex("direction_title"));

                        // Coordinates are read as text and parsed; a null or non-numeric value
                        // throws here.
                        Double stopLatitude = Double.parseDouble
                                (cursor.getString(cursor.getColumnIndex("stop_latitude")));
                        Double stopLongitude = Double.parseDouble
                                (cursor.getString(cursor.getColumnIndex("stop_longitude")));
                        List<Double> latLng = new ArrayList<>();
                        latLng.add(stopLatitude);
                        latLng.add(stopLongitude);
                        // Keyed by stop tag, so favorites that share a stop share one entry, the
                        // last row written winning.
                        mStopLocations.put(stopTags[i], latLng);

                        mFavoriteRouteColor.add(cursor.getString(cursor
                                .getColumnIndex("color")));
                        mFavoriteRouteOppositeColor.add(cursor.getString(cursor
                                .getColumnIndex("opposite_color")));

                        cursor.moveToNext();
                    }

                    Bundle args = new Bundle();
                    args.putInt("LOADER_TYPE_ARGS_KEY", 1);
                    args.putStringArray("ROUTE_LIST_ARGS_KEY", routeTags);
                    args.putStringArray("STOP_TAG_LIST_ARGS_KEY", stopTags);
                    args.putIntArray("IDS_BUNDLE_ARG_KEY", stopIds);
                    args.putStringArray("STOP_TITLES_ARG_KEY", stopNames);
                    args.putStringArray("ROUTE_TITLES_ARG_KEY", routeTitles);
                    args.putStringArray("DIRECTION_TITLES_ARG_KEY", directionTitles);
                    // MBTA mode is chosen by comparing the agency string resource.
                    boolean useStopTags = getString(R.string.agency).equals("mbta");
                    args.putBoolean("USE_STOP_TAG_ARG_KEY", useStopTags);
                    if (useStopTags) {
                        // the MBTA direction id is the last character of the direction tag
                        int [] directionTagIds = new int[directionTags.length];
                        for (int i = 0; i < directionTags.length; i++) {
                            // Example: a direction tag ending in "1" gives 1; a tag whose last
                            // character is not a digit throws NumberFormatException, and an empty
                            // tag makes substring throw.
                            directionTagIds[i] = Integer.valueOf(
                                    directionTags[i].substring(directionTags[i].length() - 1));
                        }
                        args.putIntArray("MBTA_DIRECTION_IDS_ARG_KEY",
                                directionTagIds);
                    }

                    // Restarting rather than initLoader makes loader 2 take the new Bundle on
                    // every favorites load.
                    getActivity().getSupportLoaderManager().restartLoader(2,
                            args, mPredictionLoaderCallbacks);
                } else {
                    mViewFlipper.setDisplayedChild(2);
                    Log.d(LOG_TAG, "no favorites loaded");
                }
                break;
        }
    }

}
