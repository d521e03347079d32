/*
 * Shows a map of transit stops around the device's last known location, and loads more stops
 * wherever the user drags the map. The location client connects in onCreate. Its onConnected and
 * the map's onMapReady both call initMap and loadNearbyStops, which do nothing until both a map
 * and a location exist, so whichever arrives second does the setup. Stops come from a
 * NearbyStopsLoader under loader id 7, are merged into maps keyed by stop id, and are fed to a
 * cluster manager; tapping a stop marker opens a predictions bottom sheet. A separate cursor
 * loader reads an ad control row and, while the tab is resumed and current, schedules a randomized
 * interstitial.
 */
package com.jalvenia.transportation.nearby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.fragments.BaseFragment;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.more.MoreRoutePredictionFragment;

import app.util2.RandomizedDelayTrigger;
import cluster.ClusterStopItem;
import cluster.StopClusterRenderer;
import transit.data.BusContract;
import app.databinding.FloatingButtonBinding;
import events.LocationAccessGrantedEvent;
import app.predictions.NearbyStopsLoader;
import app.util3.SessionTracker;
import app.transit.AdControl;
import app.transit.Stop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import androidx.core.content.ContextCompat;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

/**
 * The fields mEventBus, mBillingManager, mSharedPreferences and mFirebaseAnalytics are not
 * assigned in this class; NearbyMapTabInjector sets them from outside.
 */
public class NearbyMapFragmentTab extends BaseFragment<NearbyMapTabViewModel, FloatingButtonBinding>
        implements OnMapReadyCallback,
        MainTabHolderFragment.PageSelectionListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Bundle key under which a Location travels to the stop loader;
     * StopLoaderCallbacks.onCreateLoader reads it back.
     */
    public static final String LOCATION_BUNDLE_ARG_KEY = "LOCATION_BUNDLE_ARG_KEY";
    /**
     * Debounce for map gestures: each gesture that ends restarts this wait, so several drags in a
     * row cause a single stop load.
     */
    public static final int ENDPOINT_HIT_DELAY_MILLIS = 500;
    /**
     * Passed to RandomizedDelayTrigger in scheduleAdDisplay, together with
     * DEFAULT_INTERSTITIAL_AD_DELAY below.
     */
    public static final float DEFAULT_AD_DISPLAY_PROBABILITY = 0.02f;
    public static final int DEFAULT_INTERSTITIAL_AD_DELAY = 7000;
    private static final String LOG_TAG = NearbyMapFragmentTab.class.getSimpleName();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs the debounced stop loads.
     */
    private final Handler mHandler = new Handler();
    /**
     * A single runnable is reused for every debounced load; its location is overwritten before
     * each post, so only the latest camera target is loaded.
     */
    private final StopLoaderRunnable mStopLoaderRunnable = new StopLoaderRunnable();
    private final NearbyMapFragmentTab.CameraIdleListener mCameraPositionListener = new NearbyMapFragmentTab.CameraIdleListener();
    FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences mSharedPreferences;
    EventBus mEventBus;
    BillingManager mBillingManager;
    private String agency;
    FrameLayout mParentContainer;
    FrameLayout mPredictionsContainer;
    private boolean mSkipClustering;
    private GoogleMap mGoogleMap;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stops already placed on the map, keyed by stop id; the first Stop seen for an id is kept and
     * later ones are skipped in addStops.
     */
    private ArrayMap<String, Stop> mStopArrayMap = new ArrayMap<>();
    /**
     * For each stop id, a sorted set of route names gathered from every Stop record with that id,
     * across all loads so far.
     */
    private ArrayMap<String, Set<String>> mStopRoutes = new ArrayMap<>();
    private ArrayMap mMarkerInfoItemArrayMap = new ArrayMap();
    private SupportMapFragment mMapFragment;
    /**
     * Set once the ad control cursor has been delivered; until then scheduleAdDisplay never
     * schedules.
     */
    private boolean mAdControlLoaded;
    private AdControl mAdControl;
    /**
     * Set by a stop marker tap; showMorePredictionsBottomSheet reads the stop id, title and tag
     * from it.
     */
    private ClusterStopItem mClickedStopMarker;
    private RandomizedDelayTrigger.TriggerTask mLaunchAdRunnable = new RandomizedDelayTrigger.TriggerTask() {
        @Override
        public void run() {
            // The trigger fires after a delay, so the fragment may have been paused or its tab left
            // by then.
            if (isResumed() && ((MainTabHolderFragment) getParentFragment()).isCurrentPage(NearbyMapFragmentTab.this)) {
                loadInterstitial();
            }
        }
    };
    ImageButton mGetPredictionsBt;
    private NearbyClusterManager mClusterManager;
    /**
     * Delivers the ad control row used by scheduleAdDisplay; onActivityCreated starts it under
     * loader id 16.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mAdControlCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Falls back to "nearby", the same name onActivityCreated passes in.
            String placeName = args.getString("name", "nearby");
            String where = "target_ad_name=?";
            // Selects the ad control rows whose target_ad_name equals placeName, using the
            // provider's default sort order.
            return new CursorLoader(getActivity(), BusContract.AdControlsTable.contentUri,
                    BusContract.AdControlsTable.columns, where, new String[]{placeName}, null);
        }

        // The flag is set before scheduleAdDisplay runs, so this call can pass the loaded check.
        public void onAdControlLoaded(Loader<Cursor> loader, Cursor cursor) {

            mAdControl = AdControl.fromCursor(cursor);
            mAdControlLoaded = true;

            scheduleAdDisplay();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            onAdControlLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @Override
    protected String getInterstitialId() {
        return BusScheduleApplication.getInstance().getString(R.string.nearby_interstitial_ad_unit_id);
    }

    /**
     * Runs when the ad control loads and on every page selection. It schedules only if all five
     * conditions hold. Otherwise a true mAdShown is cleared, so after an ad has shown the first
     * qualifying call resets the flag and the next one can schedule again.
     */
    private void scheduleAdDisplay() {

        if (isResumed() && !mAdShown && mAdControlLoaded && isAdded() && ((MainTabHolderFragment) getParentFragment()).isCurrentPage(this)) {
            boolean notFirstSession = false;
            // For example, one recorded session gives false and two give true.
            if (SessionTracker.getNumSessions(mSharedPreferences) > 1) {
                notFirstSession = true;
            }
            // trigger() reports whether a launch was actually scheduled; mLaunchAdRunnable runs
            // later, and only if it is still allowed.
            boolean scheduled = new RandomizedDelayTrigger(getActivity(), mAdControl, mBillingManager,
                    mLaunchAdRunnable, DEFAULT_INTERSTITIAL_AD_DELAY, notFirstSession, DEFAULT_AD_DISPLAY_PROBABILITY).trigger();
            Log.d(LOG_TAG, "scheduled? " + scheduled);
        } else if (mAdShown) {

            mAdShown = false;
        }
    }

    private void showMorePredictionsBottomSheet() {

        // The stop tag is used only for the two agency values named here; every other agency
        // passes false.
        boolean useStopTag = "sf-muni".equals(agency) || "mbta".equals(agency);
        MoreRoutePredictionFragment fragment = MoreRoutePredictionFragment.newInstance(MoreRoutePredictionFragment.buildArgumentBundle(mClickedStopMarker.getStop().getStopId(), mClickedStopMarker.getStop().getTitle(), mClickedStopMarker.getStop().getTag(), useStopTag, false, false));
        // Replacing rather than adding keeps a single prediction fragment in the container when
        // different stops are tapped.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.predictions_container, fragment)
                .commit();

        int peekHeight = getResources().getDimensionPixelSize(R.dimen.peek_height_nearby_map_bottom_sheet);

        // Shows the sheet collapsed at the peek height taken from the dimension resource.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mPredictionsContainer);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                // Only upward slides move the map. For example, a container 1200 px tall at offset
                // 0.5 shifts up by 300 px, and at a full expansion (offset 1) it shifts by half
                // its height.
                if (slideOffset >= 0) {
                    mParentContainer.setTranslationY(-mParentContainer.getHeight() * slideOffset / 2);
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_map_tab;
    }

    @Override
    public void injectFragment() {
        mFragmentComponent.injectNearbyMapFragmentTab(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle adControlArgs = new Bundle();
        adControlArgs.putString("name", "nearby");

        // A restart rather than an init runs a fresh query each time the activity is created.
        getActivity().getSupportLoaderManager().restartLoader(16, adControlArgs, mAdControlCursorLoaderCallbacks);
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {

        // The callback can arrive after the fragment has detached, when getContext() is null; in
        // that case nothing is done.
        if (getContext() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                // This can be null when no fix has been recorded yet.
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                Log.d(LOG_TAG, "conntected");

                if (mLastLocation != null) {
                    Log.d(LOG_TAG, "location: " + mLastLocation.toString());
                } else {

                    // Without a last location, the default coordinates from string resources are
                    // used, so the map still centres somewhere.
                    mLastLocation = new Location("GPS");
                    mLastLocation.setLatitude(Float.parseFloat(getString(R.string.default_latitude)));
                    mLastLocation.setLongitude(Float.parseFloat(getString(R.string.default_longitude)));
                }

                // Both calls return early if onMapReady has not yet supplied the map; onMapReady
                // then repeats them.
                initMap();
                loadNearbyStops(mLastLocation);
            } else {

                // Without permission, the request is made only once the showcase sequence with
                // this id has fired; otherwise nothing happens until a LocationAccessGrantedEvent
                // arrives.
                if (new MaterialShowcaseSequence(getActivity(), "ROUTE_LIST_SHOWCASE_ID").hasFired()) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION},
                            167);
                }
            }
        }
    }

    /**
     * The guard checks mLastLocation, not from, so a gesture-driven load only needs some location
     * to have been set earlier.
     */
    private void loadNearbyStops(Location from) {

        if (mGoogleMap == null || mLastLocation == null) {

            Log.d(LOG_TAG, "returning because: mGoogleMap is " + (mGoogleMap == null) + " mLastLocations is: " + (mLastLocation == null));
            return;
        }

        Bundle args = new Bundle();
        args.putParcelable(LOCATION_BUNDLE_ARG_KEY, from);
        // Loader id 7 is shared with StopLoaderRunnable, so a newer request replaces the one in
        // flight; forceLoad starts it at once.
        getLoaderManager().restartLoader(7, args, new StopLoaderCallbacks()).forceLoad();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here and used to choose stop-tag mode in the bottom sheet.
        agency = getString(R.string.agency);

        // mEventBus must already be injected here, since it is dereferenced.
        mEventBus.register(this);

        // The client is built once per instance and then connected; a successful connection calls
        // onConnected.
        if (null == mGoogleApiClient) {

            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }

        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {

        // Matches the register call in onCreate, so no events reach a destroyed fragment.
        mEventBus.unregister(this);

        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * If the client is not connected, connect() leads to onConnected. If it is already connected,
     * the location is read here, and requesting the map again makes onMapReady run initMap and
     * loadNearbyStops.
     */
    @Subscribe
    public void onEvent(LocationAccessGrantedEvent ev) {

        Log.d(LOG_TAG, "location access granted");
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {

            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                // Without a last known location the default coordinates are used, as in onConnected.
                if (mLastLocation == null) {
                    mLastLocation = new Location("GPS");
                    mLastLocation.setLatitude(Float.parseFloat(getString(R.string.default_latitude)));
                    mLastLocation.setLongitude(Float.parseFloat(getString(R.string.default_longitude)));
                }

                SupportMapFragment mapFragment = mMapFragment;
                if (null != mapFragment) {
                    mapFragment.getMapAsync(this);
                }
            } else {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        167);
            }
        }
    }

    /**
     * This may arrive before or after a location exists; initMap and loadNearbyStops both guard on
     * that.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        initMap();
        loadNearbyStops(mLastLocation);
    }

    /**
     * Each call that passes both checks builds a new cluster manager and re-adds every stop held
     * in mStopArrayMap, so stops loaded earlier reappear.
     */
    private void initMap() {

        if (mGoogleMap == null || mLastLocation == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mGoogleMap.setMyLocationEnabled(true);

            // Zoom 16 with zero tilt and bearing, centred on the current location.
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new com.google.android.gms.maps.model.LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 16, 0, 0)));

            mClusterManager = new NearbyClusterManager(getActivity(), mGoogleMap);
            mClusterManager.setAnimation(false);
            mClusterManager.setRenderer(new StopClusterRenderer(getActivity(), mGoogleMap, mClusterManager));
            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener() {
                @Override
                public boolean onClusterItemClick(ClusterItem item) {

                    return handleClusterItemClick((ClusterStopItem) item);
                }

                // Stores the tap, suppresses reclustering on the next stop load, and opens the
                // sheet. Returning false leaves the click unconsumed, so the map's default marker
                // handling also runs.
                public boolean handleClusterItemClick(ClusterStopItem item) {

                    mClickedStopMarker = item;

                    mSkipClustering = true;

                    showMorePredictionsBottomSheet();

                    return false;
                }
            });

            mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener() {
                @Override
                public boolean onClusterClick(Cluster cluster) {

                    // Builds a box around every item in the cluster and animates to it with 100 px
                    // padding; returning true consumes the click.
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (ClusterItem item : (Collection<ClusterItem>) cluster.getItems()) {
                        builder.include(item.getPosition());
                    }

                    LatLngBounds bounds = builder.build();

                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                    return true;
                }
            });

            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

            // The map routes marker clicks, camera idle and move-start events to the cluster
            // manager. Move-start lets NearbyClusterManager record why the camera moved.
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnCameraIdleListener(mClusterManager);
            mGoogleMap.setOnCameraMoveStartedListener(mClusterManager);

            // Each stored stop becomes an item carrying its route set from mStopRoutes.
            List<ClusterStopItem> clusterStopItems = new ArrayList<>();
            for (Stop stop : mStopArrayMap.values()) {

                ClusterStopItem clusterStopItem = new ClusterStopItem(stop,
                        mStopRoutes.get(stop.getStopId()));
                clusterStopItems.add(clusterStopItem);
            }

            mClusterManager.addItems(clusterStopItems);
        }
    }

    @Override
    public void onPageSelected() {

        // The class's simple name is reported to analytics as the screen name.
        final String name = getClass().getSimpleName();

        mFirebaseAnalytics.setCurrentScreen(getActivity(), name, null);

        scheduleAdDisplay();

        // Reconnects only when Play services are available, the client is disconnected and a
        // location permission is granted.
        if (isGooglePlayServicesAvailable() && !mGoogleApiClient.isConnected() &&
                (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onPageUnSelected() {

        if (isAdded()) {
            // The trigger posts the ad launch on its own handler, so this removes none; the launch
            // checks the page when it runs.
            mHandler.removeCallbacks(mLaunchAdRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels any pending debounced stop load, so none starts while paused.
        mHandler.removeCallbacks(mStopLoaderRunnable);
        mHandler.removeCallbacks(mLaunchAdRunnable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGetPredictionsBt = mFragmentBinding.button;
        mPredictionsContainer = mFragmentBinding.predictionsContainer;
        mParentContainer = mFragmentBinding.parentContainer;

        // On first creation a new map fragment is added. After recreation, the child fragment
        // manager has already restored one, so it is looked up by container id to avoid adding a
        // duplicate.
        if (savedInstanceState == null) {
            mMapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.parent_container, mMapFragment).commit();
        } else {
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.parent_container);
        }

        mMapFragment.getMapAsync(this);
    }

    /**
     * A ClusterManager that also records the reason for the last camera move, so that only user
     * gestures trigger a stop reload.
     */
    class NearbyClusterManager extends ClusterManager implements GoogleMap.OnCameraMoveStartedListener {

        private int lastMoveReason;

        public NearbyClusterManager(Context context, GoogleMap map) {
            super(context, map);
        }

        @Override
        public void onCameraMoveStarted(int reason) {

            lastMoveReason = reason;
        }

        @Override
        public void onCameraIdle() {
            // The superclass call runs first so that clustering updates for the new camera
            // position.
            super.onCameraIdle();

            // check if camera move is due to user moving the map, carefully excluding our code
            // moving the map camera around
            if (lastMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                // The camera target becomes the centre of the next stop load.
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();

                Location location = new Location("");
                location.setLatitude(cameraPosition.target.latitude);
                location.setLongitude(cameraPosition.target.longitude);

                // Remove-then-post is the debounce. For example, idles at 0 ms and 300 ms produce
                // one load, at 800 ms, for the second target.
                mStopLoaderRunnable.location = location;

                mHandler.removeCallbacks(mStopLoaderRunnable);
                mHandler.postDelayed(mStopLoaderRunnable, ENDPOINT_HIT_DELAY_MILLIS);
            }
        }
    }

    private class StopLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Stop>> {

        @Override
        public Loader<List<Stop>> onCreateLoader(int id, Bundle args) {

            // The Location stored under LOCATION_BUNDLE_ARG_KEY by loadNearbyStops or
            // StopLoaderRunnable.
            Location from = args.getParcelable(LOCATION_BUNDLE_ARG_KEY);
            return new NearbyStopsLoader(getActivity(), from);
        }

        /**
         * The first pass merges routes for every record, duplicates included; the second adds
         * markers only for unseen ids. For example, A/route 1, A/route 2 and B/route 1 give
         * A={1,2} and B={1}, with one item each. A stop from an earlier load gets its routes
         * updated but no new item.
         */
        private void addStops(List<Stop> stops) {

            for (Stop stop : stops) {

                // Records without a stop id are ignored in both passes.
                if (stop.getStopId() == null) {
                    continue;
                }

                if (!mStopRoutes.containsKey(stop.getStopId())) {

                    mStopRoutes.put(stop.getStopId(), new TreeSet<String>());
                }

                mStopRoutes.get(stop.getStopId()).add(stop.getRoute());
            }

            List<ClusterStopItem> clusterStopItems = new ArrayList<>();
            for (Stop stop : stops) {

                if (stop.getStopId() == null || mStopArrayMap.containsKey(stop.getStopId())) {

                    continue;
                }

                mStopArrayMap.put(stop.getStopId(), stop);

                ClusterStopItem clusterStopItem = new ClusterStopItem(stop,
                        mStopRoutes.get(stop.getStopId()));
                clusterStopItems.add(clusterStopItem);
            }

            mClusterManager.addItems(clusterStopItems);

            // After a marker tap, one load adds its items without calling cluster() and then
            // clears the flag.
            if (!mSkipClustering) {
                mClusterManager.cluster();
            } else {

                mSkipClustering = false;
            }
        }

        @Override
        public void onLoadFinished(Loader<List<Stop>> loader, List<Stop> stops) {

            // A null result adds nothing and leaves the map unchanged.
            if (stops == null) {
                return;
            }

            Log.d(LOG_TAG, "load finished: we have: " + stops.size() + " items");

            addStops(stops);
        }

        @Override
        public void onLoaderReset(Loader<List<Stop>> loader) {

        }
    }

    private class CameraIdleListener implements GoogleMap.OnCameraIdleListener,
            GoogleMap.OnCameraMoveListener,
            GoogleMap.OnCameraMoveStartedListener {

        private int lastMoveReason;

        @Override
        public void onCameraIdle() {

            // check if camera move is due to user moving the map, carefully excluding our code
            // moving the map camera around
            if (lastMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();

                Location location = new Location("");
                location.setLatitude(cameraPosition.target.latitude);
                location.setLongitude(cameraPosition.target.longitude);

                mStopLoaderRunnable.location = location;

                mHandler.removeCallbacks(mStopLoaderRunnable);
                mHandler.postDelayed(mStopLoaderRunnable, ENDPOINT_HIT_DELAY_MILLIS);
            }
        }

        @Override
        public void onCameraMove() {

        }

        @Override
        public void onCameraMoveStarted(int reason) {

            lastMoveReason = reason;
        }
    }

    /**
     * Performs the debounced stop load at the location stored by the camera idle handler.
     */
    private class StopLoaderRunnable implements Runnable {

        Location location;

        @Override
        public void run() {

            // Because it runs after a delay, the fragment may have detached by then, so it stops
            // early.
            if (!isAdded()) {
                return;
            }

            Bundle args = new Bundle();
            args.putParcelable(LOCATION_BUNDLE_ARG_KEY, location);
            getLoaderManager().restartLoader(7, args, new StopLoaderCallbacks()).forceLoad();
        }
    }
}
