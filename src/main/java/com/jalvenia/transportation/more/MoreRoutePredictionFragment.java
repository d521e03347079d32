/*
 * Shows every available prediction for one stop. The bundle from buildArgumentBundle serves as
 * both the fragment arguments and the loader arguments. onActivityCreated starts loader 6, which
 * builds a PredictionLoader from the injected API clients and event bus, and onLoadFinished sorts
 * the results by direction and shows them in a FavoritesAdapter. A null result opens an error
 * dialog, which can close the activity. The refresh button restarts the loader, a
 * RelativeTimeUpdater posted on the shared handler keeps the last-updated footer current, and
 * onStop destroys the loader.
 */
package com.jalvenia.transportation.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdListBinding;
import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.predictions.PredictionLoader;
import app.transit.Predictions;
import app.util2.RelativeTimeUpdater;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.fragments.BaseFragment;
import com.jalvenia.transportation.mbta.R;

import favorites.ui.FavoritesAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class MoreRoutePredictionFragment extends BaseFragment<MoreRoutePredictionViewModel, AdListBinding> {

    public static final String EXIT_ON_ERROR_BUNDLE_ARG_KEY = "EXIT_ON_ERROR_BUNDLE_ARG_KEY";
    public static final String STOP_LOCATION_BUNDLE_ARG_KEY = "STOP_LOCATION_BUNDLE_ARG_KEY";
    public static final String STOP_NAME_BUNDLE_ARG_KEY = "STOP_NAME_BUNDLE_ARG_KEY";
    public static final String SHOW_BANNER_AD_BUNDLE_ARG_KEY = "SHOW_BANNER_AD_BUNDLE_ARG_KEY";
    public static final String LOG_TAG = MoreRoutePredictionFragment.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between loader reloads; 15000 is 15 seconds.
     */
    public static final int THROTTLE_PERIOD = 15000;
    /**
     * View references taken from the binding in onViewCreated; the loader callbacks and the
     * refresh listener rely on them being set.
     */
    RecyclerView mPredictionRecyclerView;
    TextView mLastUpdatedTv;
    FloatingActionButton mRefreshButton;
    ProgressBar mProgressBar;
    /**
     * Filled by MoreRoutePredictionInjector, and package-visible so that its static setters can
     * assign them; injection must happen before onViewCreated, which may query the billing
     * manager.
     */
    EventBus mEventBus;
    BillingManager mBillingManager;
    ActransitApi actransitApiService;

    MbtaApi mbtaApiService;

    MuniApi muniApiService;

    /**
     * Read from the arguments in onCreate and true when the key is absent, so the activity closes
     * after the error dialog unless the caller passed false.
     */
    private boolean exitOnError;
    private FavoritesAdapter mMorePredictionAdapter;
    /**
     * Both this field and mPredictionArgs refer to the arguments bundle; mPredictionArgs is the
     * one passed to initLoader and restartLoader.
     */
    private Bundle mMorePredictionBundle;
    private Bundle mPredictionArgs;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the footer updater,
     * and onDestroyView removes it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Created in onActivityCreated with this handler and the footer text view; each finished load
     * resets it and posts it again.
     */
    private RelativeTimeUpdater mRefreshTextUpdateRunnable;

    public MoreRoutePredictionFragment() {
        // Required empty public constructor
    }

    public static MoreRoutePredictionFragment newInstance(Bundle args) {
        MoreRoutePredictionFragment moreFragment = new MoreRoutePredictionFragment();
        moreFragment.setArguments(args);
        return moreFragment;
    }

    /**
     * Builds the bundle for newInstance, which also goes to the loader. This class reads only the
     * exit-on-error and banner flags; the activity reads the stop name for its title, and the
     * remaining keys travel to PredictionLoader with the bundle.
     */
    public static Bundle buildArgumentBundle(
            String stopId, String stopName, String stopTag, boolean useStopTag, boolean showBannerAd, boolean exitOnError) {

        Bundle args = new Bundle();

        args.putInt("LOADER_TYPE_ARGS_KEY", 0);
        args.putString("STOP_ID_ARGS_KEY", stopId);
        args.putBoolean("USE_STOP_TAG_ARG_KEY", useStopTag);
        args.putString(MoreRoutePredictionFragment.STOP_NAME_BUNDLE_ARG_KEY, stopName);
        args.putString("STOP_TAG_ARG_KEY", stopTag);
        args.putBoolean(MoreRoutePredictionFragment.EXIT_ON_ERROR_BUNDLE_ARG_KEY, exitOnError);
        args.putBoolean(SHOW_BANNER_AD_BUNDLE_ARG_KEY, showBannerAd);


        return args;
    }

    /**
     * Handles loader id 6 only: onCreateLoader rejects any other id, and every initLoader,
     * restartLoader and destroyLoader call in this class uses 6.
     */
    private class MoreRoutePredictionLoaderCallbacks implements
            LoaderManager.LoaderCallbacks<List> {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id != 6) {
                throw new IllegalArgumentException("no such loader with id: " + id);
            }

            // The loader receives the bundle given to initLoader or restartLoader, along with the
            // injected bus and API clients, so injection must come before the first load.
            AsyncTaskLoader loader = new PredictionLoader(getActivity(),
                    args, mEventBus, mbtaApiService, muniApiService, actransitApiService);


            // Throttle reloads to one per THROTTLE_PERIOD milliseconds.
            loader.setUpdateThrottle(THROTTLE_PERIOD);

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, List predictionsList) {
            // Hides the spinner and shows the list whether or not data arrived, undoing what the
            // refresh button set.
            mProgressBar.setVisibility(View.GONE);
            mPredictionRecyclerView.setVisibility(View.VISIBLE);

            // Restarts the last-updated footer from now; removing before posting leaves a single
            // pending updater even after repeated loads.
            mRefreshTextUpdateRunnable.resetTimestamp();
            mHandler.removeCallbacks(mRefreshTextUpdateRunnable);
            mHandler.post(mRefreshTextUpdateRunnable);

            // Only a null list opens the error dialog; an empty list goes on to the adapter and
            // shows no rows.
            if (predictionsList == null) {
                AlertDialog alert = new AlertDialog.Builder(getActivity(),
                        R.style.RangiAlertDialogStyle)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.no_other_predictions_available))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Both the OK button and cancelling the dialog end in dismissal,
                                // so this check runs whichever way the dialog closes.
                                if (exitOnError) {
                                    getActivity().finish();
                                }
                            }
                        }).create();
                alert.show();
                // Returns before the sort, so the adapter keeps the items it already had.
                return;
            }

            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(getActivity());
            mPredictionRecyclerView.setLayoutManager(layoutManager);
            // Sorts the list in place by direction tag in ascending String order; for example,
            // "Inbound" sorts before "Outbound". Each element must be a Predictions with a
            // non-null direction tag.
            Collections.sort(predictionsList, new Comparator<Predictions>() {
                @Override
                public int compare(Predictions first, Predictions second) {
                    return first.getDirectionTag().compareTo(second.getDirectionTag());
                }
            });

            // Each load replaces the adapter from onActivityCreated with a new one; this one also
            // calls setShowMap(false), which the initial adapter does not.
            mMorePredictionAdapter = new FavoritesAdapter(getActivity(), mEventBus);
            mMorePredictionAdapter.setHideMorePredictions(true);
            mMorePredictionAdapter.setHideRemove(true);
            mMorePredictionAdapter.setShowMap(false);
            mMorePredictionAdapter.setItems(predictionsList);
            mPredictionRecyclerView.setAdapter(mMorePredictionAdapter);
        }

        /**
         * Leaves the current rows in place when the loader is reset.
         */
        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    /**
     * Add a divider between the cards.
     */
    private void setRecyclerViewDivider() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        // An unfilled GradientDrawable, sized to match_parent width and to the divider dimension's
        // height in pixels, so the decoration leaves a gap of that height between cards.
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.favorite_cards_divider_height));
        itemDecoration.setDrawable(divider);
        mPredictionRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_prediction;
    }

    @Override
    public void injectFragment() {
        // Hands this fragment to the fragment component, which fills the package-visible injected
        // fields.
        mFragmentComponent.injectMoreRoutePredictionFragment(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mLastUpdatedTv, which onViewCreated sets earlier in the lifecycle.
        mRefreshTextUpdateRunnable = new RelativeTimeUpdater(mHandler, mLastUpdatedTv);
        // A placeholder adapter, so the list has one before the first load finishes.
        mMorePredictionAdapter = new FavoritesAdapter(getActivity(), mEventBus);
        mMorePredictionAdapter.setHideRemove(true);
        mMorePredictionAdapter.setHideMorePredictions(true);
        mPredictionRecyclerView.setAdapter(mMorePredictionAdapter);

        setRecyclerViewDivider();

        // initLoader reuses an existing loader with id 6 when there is one and delivers its last
        // data to these new callbacks; otherwise it starts a load with the arguments bundle.
        getLoaderManager().initLoader(6, mPredictionArgs,
                new MoreRoutePredictionLoaderCallbacks());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMorePredictionBundle = getArguments();
        mPredictionArgs = mMorePredictionBundle;
        exitOnError = mMorePredictionBundle.getBoolean(EXIT_ON_ERROR_BUNDLE_ARG_KEY, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops footer updates once the view, and the text view they write to, is gone.
        mHandler.removeCallbacks(mRefreshTextUpdateRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up opens BusScheduleActivity; FLAG_ACTIVITY_CLEAR_TOP brings back an existing
            // instance in the task and finishes the activities above it, and returning true marks
            // the event as handled.
            Intent intent = new Intent();
            intent.setClass(getActivity(), BusScheduleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Destroys loader 6 whenever the fragment stops, discarding its data and any pending load.
        getLoaderManager().destroyLoader(6);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come from the data binding object for the layout named by getLayoutId.
        mPredictionRecyclerView = mFragmentBinding.predictionList;
        mProgressBar = mFragmentBinding.progress;
        mRefreshButton = mFragmentBinding.refreshButton;
        mLastUpdatedTv = mFragmentBinding.footer.timeUpdatedText;

        // If user is a pro, remove ads.
        if (getResources().getBoolean(R.bool.IS_PRO)
                || mBillingManager.hasAdRemovalPurchase()) {
            // The null check lets layouts without an ad view pass through unchanged.
            View adView = view.findViewById(R.id.adView);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }

        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner and hides the list until onLoadFinished reverses this;
                // restartLoader drops the current loader and starts a new load with the same
                // arguments.
                mProgressBar.setVisibility(View.VISIBLE);
                mPredictionRecyclerView.setVisibility(View.GONE);
                getLoaderManager().restartLoader(6,
                        mPredictionArgs, new MoreRoutePredictionLoaderCallbacks());
            }
        });

        // The banner shows by default; it is hidden only when the arguments hold an explicit false
        // and mAdView exists.
        if (mAdView != null &&
                !getArguments().getBoolean(SHOW_BANNER_AD_BUNDLE_ARG_KEY, true)) {
            mAdView.setVisibility(View.GONE);
        }
    }
}
