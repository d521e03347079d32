/*
 * Shows one transit route on a Google map: the route path as polylines, stop markers for one
 * direction, vehicle markers, and arrival predictions for a selected stop, along with banner and
 * interstitial ads. onCreate reads the route, direction and stop from the launching intent and
 * adds the map fragment; onMapReady, once a location permission is granted, starts loadRouteData,
 * whose background queries each report to a callback that draws markers, fills the direction
 * titles or rebuilds the options menu. Choosing a direction or tapping a stop replaces the stop
 * markers or reloads predictions, and those predictions are also polled through the shared Handler
 * between onStart and onStop. An interstitial is scheduled only when the activity is resumed, no
 * interstitial has just been shown, and the ad control data has loaded.
 */
package com.jalvenia.transportation.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.mbta.R;

import ads.BaseAdActivity;

import transit.data.BusContract;

import app.databinding.AdsBinding;

import app.di.AppDependencies;

import model.StopInfo;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.predictions.PredictionLoader;
import app.predictions.ResultTask;

import org.greenrobot.eventbus.EventBus;

import app.transit.AdControl;
import app.transit.ArrivalViewModel;
import app.transit.Predictions;
import app.transit.StopRecord;

import app.util2.RandomizedDelayTrigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.core.content.ContextCompat;

/**
 * Acts as the callback for the route path query (onResult), for map readiness and for marker taps.
 */
public class RouteMapActivity extends BaseAdActivity implements RouteQueryTask.ResultCallback,
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private static final String TAG = "RouteMapActivity";
    /**
     * The prediction loader uses id 2, so the two loaders never replace each other.
     */
    private static final int AD_CONTROL_LOADER_ID = 16;

    /**
     * Set by setContentView in onCreate; binding variable 20 on it is rebound whenever routeState
     * is replaced.
     */
    private AdsBinding binding;

    /** Agency tag, read in onCreate from {@link R.string#agency}. */
    private String agency;

    /**
     * Intent extra keys written by createIntent and read back in onCreate.
     */
    private final static String ROUTE_INTENT_EXTRA = "ROUTE_INTENT_EXTRA";
    private final static String ROUTE_TITLE_INTENT_EXTRA = "ROUTE_TITLE_INTENT_EXTRA";
    private final static String DIRECTION_INTENT_EXTRA = "DIRECTION_INTENT_EXTRA";
    private final static String DIRECTION_TAG_INTENT_EXTRA = "DIRECTION_TAG_INTENT_EXTRA";
    private final static String STOP_TAG_INTENT_EXTRA = "STOP_TAG_INTENT_EXTRA";
    private final static String STOP_TITLE_INTENT_EXTRA = "STOP_TITLE_INTENT_EXTRA";
    /** Stop location as latitude and longitude. */
    private final static String STOP_LOC_INTENT_EXTRA = "STOP_LOC_INTENT_EXTRA";

    private String routeId;
    private String routeTitle;
    private String direction;
    private String directionTag;
    /**
     * Starts as the launching direction in loadRouteData and becomes the chosen menu title;
     * refreshBusMarkers compares it against values of directionTitles.
     */
    private String selectedDirection;
    private String stopTag;
    /**
     * createIntent carries no stop id, so this stays null until a stop marker is tapped;
     * loadStopPredictions sends it together with stopTag.
     */
    private String stopId;
    /**
     * Holds {latitude, longitude}; when the activity was launched without it, it stays null until
     * stopsCallback finds the row whose stop_tag equals stopTag.
     */
    private double[] stopLocation;
    private String stopTitle;
    /**
     * The same point as stopLocation; onMapReady places stopMarker here, and stopsCallback opens
     * the info window of the marker at exactly this position.
     */
    private LatLng stopLatLng;
    private boolean stopsLoaded;
    /**
     * Keeps onCreateOptionsMenu from reading menuDirectionsCursor before menuDirectionsCallback
     * has stored it; onStop resets it when the cursor is closed.
     */
    private boolean menuDirectionsLoaded;

    private GoogleMap googleMap;
    private Marker stopMarker;

    /**
     * Task references are kept so that onStop can cancel each one and clear its callback.
     */
    private RouteQueryTask pathTask;
    private RouteCursorTask directionStopsTask;
    private RouteCursorTask menuDirectionsTask;
    private RouteCursorTask directionsTask;
    private ResultTask vehiclePoller;

    /**
     * Maps direction_tag to direction_title, filled by directionTitlesCallback; with raw types, a
     * later duplicate tag overwrites the earlier title.
     */
    private Map directionTitles;
    private List stops;
    /**
     * Markers placed by the last refreshBusMarkers call, removed at the start of the next one.
     */
    private List busMarkers;
    private Cursor menuDirectionsCursor;

    /** Map marker to stop info. */
    private Map markerStops;

    /**
     * Replaced by a new instance when a direction is chosen, so code must read the field each time
     * rather than hold on to an old reference.
     */
    private ArrivalViewModel routeState;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so posted runnables run where views and the map can be touched.
     */
    private final Handler handler = new Handler();

    /**
     * Bounds start outside the valid coordinate range (±180), so the first point sets both the min
     * and the max. The maxLat/minLat pair holds latitude and maxLon/minLon holds longitude.
     */
    float maxLat = -181;
    /**
     * Example: points (10, 20) then (12, 18) leave minLat 10, maxLat 12, minLon 18, maxLon 20.
     */
    float maxLon = -181;
    float minLat = 181;
    float minLon = 181;

    /**
     * Nothing in this class assigns these; onCreate reads billing, and the prediction loader
     * receives the event bus and the three APIs, so they must be set before onCreate runs.
     */
    BillingManager billing;
    EventBus eventBus;
    MbtaApi mbtaApi;
    MuniApi muniApi;
    ActransitApi actransitApi;

    AdView adView;
    /**
     * Progress view shown while an interstitial is being scheduled or loaded, and hidden once it
     * shows or fails to schedule.
     */
    View adContainer;

    CoordinatorLayout coordinatorLayout;

    /** Build an intent to launch the {@link RouteMapActivity}.
     */
    public static Intent createIntent(Context context, String route, String routeTitle,
            String dir, String dirTag, String stopTag, String stopTitle,
            String stopLatString, String stopLonString) {
        Intent intent = new Intent();
        intent.setClass(context, RouteMapActivity.class);
        intent.putExtra(ROUTE_INTENT_EXTRA, route);
        intent.putExtra(DIRECTION_INTENT_EXTRA, dir);
        intent.putExtra(DIRECTION_TAG_INTENT_EXTRA, dirTag);
        intent.putExtra(ROUTE_TITLE_INTENT_EXTRA, routeTitle);
        intent.putExtra(STOP_TAG_INTENT_EXTRA, stopTag);
        intent.putExtra(STOP_TITLE_INTENT_EXTRA, stopTitle);

        // Parsed here, so a null or non-numeric coordinate string throws from createIntent
        // (NullPointerException or NumberFormatException) instead of reaching the activity; for
        // example, "42.5" and "-71.25" become {42.5, -71.25}.
        double[] stopLoc = new double[] { Double.parseDouble(stopLatString),
                Double.parseDouble(stopLonString) };
        intent.putExtra(STOP_LOC_INTENT_EXTRA, stopLoc);
        return intent;
    }

    /**
     * Update the boundary coordinates.
     */
    private void updateBounds(float lat, float lon) {
        // Each axis is widened on its own, so the min and max of a box can come from different
        // points.
        if (lat > maxLat)
            maxLat = lat;

        if (lon > maxLon)
            maxLon = lon;

        if (lat < minLat)
            minLat = lat;

        if (lon < minLon)
            minLon = lon;
    }


    /**
     * Load the route path, directions and stops to display on the map.
     */
    private void loadRouteData() {
        // Get the route path segments.
        pathTask = new RouteQueryTask(this);
        pathTask.execute(new String[] { routeId });
        pathTask.setResultCallback(this);

        // Load the route's directions for the options menu.
        Uri routeUri = android.net.Uri.withAppendedPath(
                BusContract.DirectionsTable.contentUri,
                "routes/" + routeId);
        // The rows of this query become the items of the direction submenu.
        menuDirectionsTask = new RouteCursorTask(getContentResolver(), routeUri,
                null, null, null, null);
        menuDirectionsTask.setCallback(menuDirectionsCallback);
        menuDirectionsTask.execute();

        // Load the direction titles.
        Uri headingsUri = BusContract.DirectionsTable.contentUri;
        // Queries the same table by selection instead of by path, to map each direction tag to its
        // title for vehicle filtering and for the headline.
        directionsTask = new RouteCursorTask(getContentResolver(), headingsUri,
                null,
                "direction_route_tag=?",
                new String[] { routeId },
                null);
        directionsTask.setCallback(directionTitlesCallback);
        directionsTask.execute();

        handler.post(vehicleRefreshRunnable);

        // The map starts on the launching direction; choosing a menu item later overwrites this.
        selectedDirection = direction;
        // Get the stop info.
        Uri stopsUri = android.net.Uri.withAppendedPath(
                BusContract.StopsTable.contentUri,
                "directions/" + Uri.encode(directionTag) + "/routes/" + Uri.encode(routeId));
        // Both path values above are URI-encoded, so a tag such as "a/b" stays a single segment
        // ("a%2Fb").
        directionStopsTask = new RouteCursorTask(getContentResolver(), stopsUri,
                null, null, null, null);
        directionStopsTask.setCallback(stopsCallback);
        directionStopsTask.execute();
    }


    /**
     * Plot the stops of the selected direction on the map.
     */
    private RouteCursorTask.CursorCallback stopsCallback = new RouteCursorTask.CursorCallback() {
        @Override
        public void onResult(Cursor cursor) {
            // When no cursor comes back, stopsLoaded stays false and the vehicle markers are not
            // refreshed.
            if (cursor == null)
                return;

            if (cursor.moveToFirst()) {
                do {
                    // Coordinates are stored as text; a null or non-numeric value throws here and
                    // ends the callback.
                    double lat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_latitude")));
                    double lon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_longitude")));
                    String stopTitle = cursor.getString(cursor.getColumnIndex("stop_title"));
                    String stopTag = cursor.getString(cursor.getColumnIndex("stop_tag"));
                    String stopRouteTag = cursor.getString(cursor.getColumnIndex("stop_route_tag"));
                    String stopId = cursor.getString(cursor.getColumnIndex("stop_id"));

                    // Without a stop location, locate the stop by its tag.
                    if (stopLocation == null && RouteMapActivity.this.stopTag != null
                            && RouteMapActivity.this.stopTag.equals(stopTag)) {
                        // Once this is set, stopLocation is non-null, so only the first matching
                        // row fills the missing location, and onResult can then center on
                        // stopLatLng.
                        stopLocation = new double[] { lat, lon };
                        stopLatLng = new LatLng(lat, lon);
                    }

                    // googleMap is set here because loadRouteData, which starts this query, runs
                    // only from onMapReady.
                    LatLng latLon = new LatLng(lat, lon);
                    MarkerOptions stopMarkerOptions =
                            new MarkerOptions().position(latLon).title(stopTitle);
                    // Plot stop markers
                    final Marker marker = googleMap.addMarker(stopMarkerOptions);
                    // This map is the key onMarkerClick uses to turn a tapped marker back into its
                    // stop.
                    markerStops.put(marker, new StopInfo(stopRouteTag, stopTag, stopId, stopTitle));

                    // LatLng equality compares exact coordinates, so only a stop whose parsed
                    // position equals stopLatLng opens its info window.
                    if (latLon.equals(stopLatLng)) {
                        // Make that stop marker as selected.
                        marker.showInfoWindow();
                    }
                } while (cursor.moveToNext());
            }
            // The callback owns the cursor and closes it after reading every row.
            cursor.close();
            stopsLoaded = true;

            // Redraws the vehicles against the current selectedDirection and directionTitles.
            refreshBusMarkers();
        }
    };


    private RouteCursorTask.CursorCallback menuDirectionsCallback = new RouteCursorTask.CursorCallback() {
        @Override
        public void onResult(Cursor cursor) {
            menuDirectionsLoaded = true;
            menuDirectionsCursor = cursor;
            // The cursor is left open, because the menu rebuild this triggers calls
            // onCreateOptionsMenu, which iterates it again.
            supportInvalidateOptionsMenu();
        }
    };

    /**
     * Listen for the callback that directions of a route have loaded.
     */
    private RouteCursorTask.CursorCallback directionTitlesCallback =
            new RouteCursorTask.CursorCallback() {
        @Override
        public void onResult(Cursor cursor) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String dTag = cursor.getString(cursor.getColumnIndex("direction_tag"));
                    String dTitle = cursor.getString(cursor.getColumnIndex("direction_title"));
                    directionTitles.put(dTag, dTitle);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    };


    private ResultTask.ResultListener vehicleCallback = new ResultTask.ResultListener() {

    };

    /**
     * Its run method only cancels its own pending posts; loadRouteData posts it once and onStop
     * removes it.
     */
    private Runnable vehicleRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
        }
    };

    /**
     * Builds the argument bundle for a PredictionLoader from the current stopTag, stopId,
     * stopTitle and directionTag, then restarts loader 2 with it.
     */
    public void loadStopPredictions() {
        Bundle bundle = new Bundle();
        bundle.putInt("LOADER_TYPE_ARGS_KEY", 0);
        bundle.putString("STOP_TAG_ARG_KEY", stopTag);
        bundle.putString("ROUTE_ARGS_KEY", routeId);
        bundle.putString("STOP_ID_ARGS_KEY", stopId);
        bundle.putString("STOP_TITLE_ARG_KEY", stopTitle);
        bundle.putBoolean("FILTER_BY_DIRECTION_ID_FOR_SINGLE_STOP", true);
        if (directionTag != null) {
            // The direction id is the last character of the direction tag.
            int directionId = Integer.parseInt(directionTag.substring(directionTag.length() - 1)) ;
            // Example: a directionTag ending in "1" gives 1; a last character that is not a digit
            // throws NumberFormatException, and an empty tag throws from substring.
            bundle.putInt("MBTA_DIRECTION_ID_ARG_KEY", directionId);
        }
        bundle.putBoolean("USE_STOP_TAG_ARG_KEY", true);

        // Show the first prediction of the selected stop.
        LoaderManager.LoaderCallbacks predictionsCallbacks =
                new LoaderManager.LoaderCallbacks() {
            public void bindPredictions(Loader loader, List predictionsList) {
                if (predictionsList == null || predictionsList.isEmpty()) {
                    return;
                }

                // Only the first Predictions is shown, and its getStopTag value becomes the stop
                // title, the headline and the marker title.
                Predictions first = (Predictions) predictionsList.get(0);
                routeState.setPredictions(first);
                stopTitle = first.getStopTag();
                routeState.headline.set(stopTitle);
                // stopMarker exists only when onMapReady had a stop location to place it at.
                if (stopMarker != null)
                    stopMarker.setTitle(stopTitle);
            }

            @Override
            public Loader onCreateLoader(int i, Bundle bundle) {
                // Built from the bundle passed to restartLoader, so the arguments of the latest
                // call are the ones used.
                return new PredictionLoader(RouteMapActivity.this, bundle, eventBus,
                        mbtaApi, muniApi, actransitApi);
            }

            @Override
            public void onLoadFinished(Loader loader, Object predictionsList) {
                bindPredictions(loader, (List) predictionsList);
            }

            @Override
            public void onLoaderReset(Loader loader) {
            }
        };
        LoaderManager lm = getSupportLoaderManager();
        // restartLoader replaces any existing loader with id 2 along with its callbacks, so each
        // call starts a fresh load for the stop selected now.
        lm.restartLoader(2, bundle, predictionsCallbacks);
    }


    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first keeps at most one refresh of this runnable queued.
            handler.removeCallbacks(refreshRunnable);
            loadStopPredictions();
            // Reposts itself every 12000 ms (12 s) until onStop removes it.
            handler.postDelayed(this, 12000L);
        }
    };


    /**
     * Draw the route path segments and move the camera to the stop or the route bounds.
     */
    @Override
    public void onResult(Cursor cursor) {
        // Assemble lines from each result.
        SparseArray<PolylineOptions> polylineArray = new SparseArray<>();

        // A null cursor leaves the map without a path and the camera where it was.
        if (cursor == null)
            return;

        if (cursor.moveToFirst()) {
            PolylineOptions polyline = null;
            do {
                int segId = cursor.getInt(cursor.getColumnIndex("path_segment_id"));
                // Rows are grouped by path_segment_id into one polyline per id, with points in
                // cursor order; for example, ids 3, 3, 5, 3 give two lines, id 3 with three points
                // and id 5 with one.
                if (polylineArray.indexOfKey(segId) < 0) {
                    polyline = new PolylineOptions()
                            .color(ContextCompat.getColor(getApplication(), R.color.colorAccent));
                    polylineArray.put(segId, polyline);
                } else {
                    polyline = polylineArray.get(segId);
                }

                // Add segment data to the line.
                String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                String lon = cursor.getString(cursor.getColumnIndex("longitude"));
                // The bounds are fields and are not reset here, so they cover every path row
                // processed since the activity was created.
                updateBounds(Float.parseFloat(lat), Float.parseFloat(lon));
                polyline.add(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));

            } while (cursor.moveToNext());
        }

        // Display the lines.
        if (googleMap != null) {
            // SparseArray keys are kept sorted, so the polylines are added in ascending segment id
            // order.
            for (int i = 0; i < polylineArray.size(); i++) {
                PolylineOptions polyline = polylineArray.get(polylineArray.keyAt(i));
                googleMap.addPolyline(polyline);
            }
        }

        // Center on the stop, or fit the route bounds.
        if (stopLocation != null) {
            // stopLatLng is always set together with stopLocation, in onCreate and in
            // stopsCallback, so it is non-null here.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(stopLatLng));
        } else if (minLat < maxLat && minLon < maxLon) {
            // Requires a strictly positive span on both axes; with no rows, the ±181 starting
            // values leave min above max, so the camera is not moved. The padding of 20 is in
            // pixels.
            LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, /* padding= */20);
            googleMap.moveCamera(cu);
        }
        cursor.close();
    }

    @Override
    protected String getAdUnitId() {
        return getString(R.string.map_interstitial_ad_unit_id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        agency = getString(R.string.agency);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_map);

        coordinatorLayout = binding.mapCoordinatorLayout;

        adView = binding.adView;
        adContainer = binding.adViewProgress;
        // Pro builds and users with the ad removal purchase get the banner hidden and no banner
        // request.
        if (getResources().getBoolean(R.bool.IS_PRO) ||
                billing.hasAdRemovalPurchase()) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        menuDirectionsLoaded = false;
        stopsLoaded = false;
        // Created before the map is requested, since every callback that writes them starts later,
        // through onMapReady.
        directionTitles = new HashMap();
        stops = new ArrayList();
        markerStops = new HashMap();

        // The view model takes the direction name and stop title straight from the intent; the
        // same slot 20 is rebound when a direction is chosen.
        routeState = new ArrivalViewModel(
                getIntent().getStringExtra(ROUTE_INTENT_EXTRA),
                getIntent().getStringExtra(DIRECTION_INTENT_EXTRA),
                getIntent().getStringExtra(STOP_TITLE_INTENT_EXTRA));
        binding.setVariable(20, routeState);

        routeId = getIntent().getStringExtra(ROUTE_INTENT_EXTRA);
        routeTitle = getIntent().getStringExtra(ROUTE_TITLE_INTENT_EXTRA);
        direction = getIntent().getStringExtra(DIRECTION_INTENT_EXTRA);
        directionTag = getIntent().getStringExtra(DIRECTION_TAG_INTENT_EXTRA);
        stopTag = getIntent().getStringExtra(STOP_TAG_INTENT_EXTRA);
        stopTitle = getIntent().getStringExtra(STOP_TITLE_INTENT_EXTRA);

        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_NORMAL);
        // When the extra is absent, stopLocation stays null until stopsCallback locates the stop
        // by its tag.
        if (getIntent().hasExtra(STOP_LOC_INTENT_EXTRA)) {
            stopLocation = getIntent().getDoubleArrayExtra(STOP_LOC_INTENT_EXTRA);
        }

        if (stopLocation != null) {
            stopLatLng = new LatLng(stopLocation[0], stopLocation[1]);
            // With a location, the map opens at zoom 16 on the stop; without one, onResult later
            // fits the route bounds.
            options.camera(CameraPosition.fromLatLngZoom(stopLatLng, 16f));
        }
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.map_view, mapFragment)
                .commit();
        // onMapReady, called back from here, is what starts loadRouteData.
        mapFragment.getMapAsync(this);

        // Update the ad with the latest ad controls data.
        Bundle adControlArgs = new Bundle();
        adControlArgs.putString("name", "maps");
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of querying again.
        getSupportLoaderManager().initLoader(
                AD_CONTROL_LOADER_ID, adControlArgs, adControlLoaderCallback);

        setSupportProgressBarIndeterminate(true);
        setSupportProgressBarIndeterminateVisibility(true);

    }

    /** Prediction polling runs from here until onStop removes it. */
    @Override
    protected void onStart() {
        super.onStart();
        // The first prediction load runs at once rather than after the 12 s delay.
        handler.post(refreshRunnable);
    }


    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;

        // Stop here unless a location permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // With neither permission, the method stops here: no stop marker, no marker click
            // listener, and loadRouteData is never started.
            return;
        }
        // setMyLocationEnabled needs one of the location permissions checked above, or the Maps
        // SDK throws SecurityException.
        googleMap.setMyLocationEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.setOnMarkerClickListener(this);

        if (stopLatLng != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(stopLatLng)
                    .title(stopTitle);
            // This marker is not put in markerStops, so tapping it does not reload predictions.
            stopMarker = googleMap.addMarker(options);
            stopMarker.showInfoWindow();
        }

        // Started only once the map exists, since the callbacks of these queries draw on
        // googleMap.
        loadRouteData();

    }


    /**
     * Replace the vehicle markers with those of the selected direction.
     */
    private void refreshBusMarkers() {
        List<StopRecord> vehicles = new ArrayList<>();

        // For agencies other than "sf-muni", a record is kept only when directionTitles maps its
        // tag to a title equal to selectedDirection; a null selectedDirection keeps none.
        for ( StopRecord data: (List<StopRecord>) stops ) {
            // For Muni, show every vehicle.
            if ("sf-muni".equals(agency)) {
                vehicles.add(data);
            } else {
                // Display vehicles on the same direction as the selected stop.
                if (selectedDirection != null && selectedDirection.equals(directionTitles.get(data.tag)))
                    vehicles.add(data);
            }
        }

        // Unload the previous markers.
        if (busMarkers != null && !busMarkers.isEmpty()) {
            // The old markers are removed before the list is replaced, so each vehicle appears
            // once.
            for (Object m : busMarkers)
                ((Marker)m).remove();
        }

        // Plot the new markers.
        busMarkers = new ArrayList<Marker>();
        for (StopRecord vehicle : vehicles) {

            // The position is parsed from title and color, and the rotation from oppositeColor,
            // which defaults to 0 degrees when null; a non-numeric value throws
            // NumberFormatException.
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_overlay))
                    .position(new LatLng(Double.parseDouble(vehicle.title),
                            Double.parseDouble(vehicle.color)));
            float heading = vehicle.oppositeColor == null ? 0f : Float.parseFloat(vehicle.oppositeColor);
            markerOptions.rotation(heading);
            busMarkers.add(googleMap.addMarker(markerOptions));
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) { // return value means consume the event.
        // Display departure info of the stop.
        StopInfo stopInfo = (StopInfo) markerStops.get(marker);
        // Only markers added by stopsCallback are keys here; the vehicle markers and the launch
        // stop marker skip this block.
        if (stopInfo != null) {
            stopTag = stopInfo.stopTag;
            stopId = stopInfo.stopId;
            stopTitle = stopInfo.stopTitle;
            routeState.headline.set(stopTitle);
            // The last stop's arrivals go, so none show under this stop's title if it has none.
            routeState.setPredictions(null);
            loadStopPredictions();
        }

        // Returning false keeps the map's default behavior of centering on the marker and opening
        // its info window.
        return false;
    }


    /**
     * One checkable item per direction of the route, titled with the direction tag that
     * onOptionsItemSelected puts in the stops query.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        SubMenu directions = menu.findItem(R.id.mi_switch_direction).getSubMenu();
        // The flag is checked first so the cursor is read only after menuDirectionsCallback has
        // stored it; moveToFirst rewinds it for each rebuild.
        if (menuDirectionsLoaded && menuDirectionsCursor.moveToFirst()) {
            do {
                // Every item shares the id map_stop_menu in group 0, so onOptionsItemSelected
                // tells them apart by title alone.
                directions.add(0, R.id.map_stop_menu, Menu.NONE,
                        menuDirectionsCursor.getString(menuDirectionsCursor.getColumnIndex("direction_tag")));
            } while (menuDirectionsCursor.moveToNext());
            // An exclusive checkable group, so checking one direction unchecks the others.
            directions.setGroupCheckable(0, true, true);
            for (int i = 0; i < directions.size(); i++) {
                // Compares with directionTag, which onOptionsItemSelected updates, so the chosen
                // direction stays checked across rebuilds.
                if (directions.getItem(i).getTitle().toString().equals(directionTag))
                    directions.getItem(i).setChecked(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override // from AppCompatActivity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.setClass(this, BusScheduleActivity.class);
            // CLEAR_TOP returns to an existing BusScheduleActivity in the task and finishes the
            // activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (item.getItemId() == R.id.map_stop_menu) {
            // The menu item title serves as the direction filter for vehicles, as the directions
            // path segment of the stop query, and as the direction a tapped stop's predictions
            // are loaded for and labelled with.
            selectedDirection = item.getTitle().toString();
            directionTag = selectedDirection;
            // The new view model gets the title from directionTitles, which is null if that tag
            // has not loaded yet.
            routeState = new ArrivalViewModel(routeId, (String) directionTitles.get(directionTag), stopTitle);
            binding.setVariable(20, routeState);
            // Unload the stop markers of the previous direction.
            for (Object m : markerStops.keySet())
                ((Marker) m).remove();
            // Cleared after the markers are removed, so onMarkerClick no longer resolves markers
            // of the previous direction.
            markerStops.clear();
            // Get the stops.
            Uri stopsUri = android.net.Uri.withAppendedPath(
                    BusContract.StopsTable.contentUri,
                    "directions/" + Uri.encode(item.getTitle().toString()) +
                            "/routes/" + Uri.encode(routeId));
            // stopsCallback adds markers for the new direction and refreshes the vehicles against
            // the new selectedDirection.
            directionStopsTask = new RouteCursorTask(getContentResolver(), stopsUri,
                    null, null, null, null);
            directionStopsTask.setCallback(stopsCallback);
            directionStopsTask.execute();

            // Change the menu checkbox.
            item.setChecked(true);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Both the home item and the direction items report the selection as handled.
        return true;
    }


    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();

        // Drops any pending interstitial trigger and clears resumed, so a late adRunnable or load
        // callback shows nothing while paused.
        handler.removeCallbacks(adRunnable);
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null)
            adView.resume();

        super.onResume();

        resumed = true;
        // Each resume may schedule an interstitial once the ad control data is ready.
        scheduleInterstitialIfReady();
    }


    /** True while the activity is resumed. */
    private boolean resumed;

    /** True after the interstitial is shown. */
    private boolean adShown;

    /** True once the ad control data has loaded. */
    private boolean dataReady;

    /** Delay to schedule the interstitial. */
    private RandomizedDelayTrigger.TriggerTask adRunnable = new RandomizedDelayTrigger.TriggerTask() {
        @Override
        public void run() {
            // Rechecks resumed because the delay can end after the activity has left the
            // foreground.
            if (resumed)
                showInterstitial();
        }
    };


    @Override
    protected void showInterstitial() {
        Log.d("ad-unit", "loading interstitial");
        // The progress view is hidden again only in onAdLoaded, and only while resumed.
        adContainer.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getAdUnitId(),
                adRequest,
                interstitialLoadCallback);
    }


    protected InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // A load that finishes while the activity is paused is discarded without showing, and
            // adShown stays false.
            if (resumed) {
                adContainer.setVisibility(View.GONE);
                ad.show(RouteMapActivity.this);
                // On the resume after the interstitial closes, scheduleInterstitialIfReady sees
                // adShown, resets it and schedules nothing; only a later resume can schedule
                // again.
                adShown = true;
                // The banner has no response info until it has loaded.
                if (adView.getResponseInfo() != null)
                    Log.d("Ads", "Banner adapter class name: " +
                            adView.getResponseInfo().getMediationAdapterClassName());
            }
        }
    };


    private void scheduleInterstitialIfReady() {
        // Called from onResume and after the ad control data loads, so whichever of the two
        // happens last does the scheduling.
        if (resumed && !adShown && dataReady) {
            adContainer.setVisibility(View.VISIBLE);
            RandomizedDelayTrigger trigger = new RandomizedDelayTrigger(this,
                    adControl, billing, adRunnable, 0L, true,
                    0.25f);
            // trigger reports whether an ad was scheduled; if not, the progress view shown above
            // is hidden again.
            boolean result = trigger.trigger();
            if ( !result )
                adContainer.setVisibility(View.GONE);
            Log.d(TAG, "scheduled? " + result);

        } else if (adShown) {
            adShown = false;
        }
    }


    /**
     * Set from the ad control cursor by bindAdControl and passed to each RandomizedDelayTrigger.
     */
    private AdControl adControl;

    private LoaderManager.LoaderCallbacks adControlLoaderCallback = new LoaderManager.LoaderCallbacks() {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Falls back to "maps", the same name onCreate passes.
            String adName = args.getString("name", "maps");
            android.net.Uri adUri = BusContract.AdControlsTable.contentUri;

            // Now create and return a CursorLoader that will take care of
            // creating a Cursor for the data being displayed.
            return new CursorLoader(RouteMapActivity.this, adUri, BusContract.AdControlsTable.columns,
                    "target_ad_name=?",
                    new String[] { adName, }, null /* sortOrder */);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            bindAdControl(loader, (Cursor) data);
        }

        public void bindAdControl(Loader loader, Cursor cursor) {
            // Each delivered cursor rebinds adControl and gives scheduleInterstitialIfReady
            // another chance.
            adControl = AdControl.fromCursor(cursor);
            dataReady = true;
            scheduleInterstitialIfReady();
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        if (pathTask != null) {
            pathTask.cancel(false);
            pathTask.setResultCallback(null);
        }

        // cancel(false) lets a running query finish, but AsyncTask then skips onPostExecute, and
        // the null callback makes deliverResult discard anything still delivered.
        if (directionStopsTask != null) {
            directionStopsTask.cancel(false);
            directionStopsTask.setCallback(null);
        }

        if (menuDirectionsTask != null) {
            menuDirectionsTask.cancel(false);
            menuDirectionsTask.setCallback(null);
        }
        // Reset together with closing the cursor, so onCreateOptionsMenu skips the now closed
        // cursor.
        menuDirectionsLoaded = false;
        // menuDirectionsCursor stays open from menuDirectionsCallback until here.
        if (menuDirectionsCursor != null && !menuDirectionsCursor.isClosed()) {
            menuDirectionsCursor.close();
        }

        if (directionsTask != null) {
            directionsTask.cancel(false);
            directionsTask.setCallback(null);
        }

        handler.removeCallbacks(vehicleRefreshRunnable);
        // Stops prediction polling until onStart posts refreshRunnable again.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void injectActivity(AppDependencies dependencies) {
        component.injectRouteMapActivity(this);
    }
}
