/*
 * Robolectric tests of the nearby map tab. Once location is granted, the tab centres on the last
 * known location or a default point and shows markers for the stops loaded around the camera. It
 * loads more after a drag, groups stops that lie close together into one counted marker, and opens
 * a stop's predictions in a bottom sheet. openNearbyTab launches the main screen and waits for the
 * tab's view, mapOf waits for its GoogleMap, and loaded waits for a new stop load to finish by
 * comparing loader 7 instances. Permission is granted on the application's shadow and then
 * reported to the activity, as the system would after its dialog.
 */
package com.jalvenia.transportation.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.map.RouteMapActivityTest;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.more.MoreRoutePredictionFragment;

import java.time.Clock;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapFragmentTabTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void onceLocationIsGrantedShowsTheStopsNearReloadsAfterADragAndOpensAStopsPredictions() throws Exception {
        Location harvard = new Location(LocationManager.GPS_PROVIDER);
        harvard.setLatitude(42.3736);
        harvard.setLongitude(-71.1189);
        harvard.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled with a last known fix near Harvard, and the tab centres there once it may
        // read location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, harvard);

        NearbyMapFragmentTab nearby = openNearbyTab();
        GoogleMap map = mapOf(nearby);
        // No markers before the grant.
        assertEquals(0, map.getMarkers().size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((BusScheduleActivity) nearby.getActivity()).onRequestPermissionsResult(167,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Two markers, and no load still running, before the titles are read.
        StandIn.runUntil(() -> map.getMarkers().size() == 2
                && !nearby.getLoaderManager().hasRunningLoaders());
        // Each title is the stop's name followed by its route in brackets.
        assertEquals(Arrays.asList("Harvard (Red)", "Massachusetts Ave @ Holyoke Gate (1)"), RouteMapActivityTest.titles(map));
        assertEquals(new LatLng(42.3736, -71.1189), map.getCameraPosition().target);

        // a drag of the map to Central Square adds the stops there once the camera has settled
        Loader<?> first = LoaderManager.getInstance(nearby).getLoader(7);
        // performGesture moves the camera as a user's drag would, so the tab loads around the new
        // centre.
        map.performGesture(CameraUpdateFactory.newLatLng(new LatLng(42.3651, -71.1038)));
        loaded(nearby, first);
        // The stops from the first load stay, and Central's five are added after them: 2 + 5 = 7.
        assertEquals(Arrays.asList("Harvard (Red)", "Massachusetts Ave @ Holyoke Gate (1)", "Central (Red)",
                "Massachusetts Ave @ Prospect St (1)", "Massachusetts Ave @ Pleasant St (1)",
                "Massachusetts Ave @ Bigelow St (1)", "Massachusetts Ave @ Sidney St (1)"), RouteMapActivityTest.titles(map));

        // at Brigham Circle four stops lie close together: one marker shows their count, and a tap
        // on it fits the camera to them
        Loader<?> second = LoaderManager.getInstance(nearby).getLoader(7);
        map.performGesture(CameraUpdateFactory.newLatLng(new LatLng(42.3343, -71.1048)));
        loaded(nearby, second);
        // Eight markers: the seven from before plus one for the group.
        assertEquals(8, map.getMarkers().size());
        // The group marker's title is the number of stops in it.
        assertEquals("4", map.getMarkers().get(7).getTitle());
        map.performMarkerClick(map.getMarkers().get(7));
        // the stops regroup once the camera has settled, on the next frame at the latest
        StandIn.runFramesUntil(() -> map.getMarkers().size() != 8);
        // the centre of their bounds (42.3341 to 42.3352, -71.1051 to -71.1040), closer in, where
        // they show one by one
        assertEquals(42.33465, map.getCameraPosition().target.latitude, 1e-9);
        // Midpoints: (42.3341 + 42.3352) / 2 = 42.33465 and (-71.1051 + -71.1040) / 2 = -71.10455.
        assertEquals(-71.10455, map.getCameraPosition().target.longitude, 1e-9);
        assertTrue(map.getCameraPosition().zoom > 16);
        // Eleven markers: the seven from before plus the four grouped stops, now shown apart, with
        // the group marker gone.
        assertEquals(11, map.getMarkers().size());

        // a tap on a stop opens its predictions in the bottom sheet
        map.performMarkerClick(map.getMarkers().get(0));
        // the sheet's loader (15 s throttle) holds its first load until the device is up 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Marker 0 is Harvard (Red), so the sheet shows the Red Line at Harvard.
        Fragment sheet = nearby.getChildFragmentManager().findFragmentById(R.id.predictions_container);
        assertTrue(sheet instanceof MoreRoutePredictionFragment);
        StandIn.runUntil(() -> StandIn.shownTexts(sheet.getView()).contains("Arrives in"));
        List<String> shown = StandIn.shownTexts(sheet.getView());
        // Texts 0 and 1 are the line and the stop, and text 3 is the arrival label.
        assertEquals(Arrays.asList("Red Line", "Harvard"), shown.subList(0, 2));
        assertEquals("Arrives in", shown.get(3));
    }

    @Test
    public void locationGrantedWithNoLastLocationLoadsTheDefaultPoint() throws Exception {
        NearbyMapFragmentTab nearby = openNearbyTab();
        GoogleMap map = mapOf(nearby);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((BusScheduleActivity) nearby.getActivity()).onRequestPermissionsResult(167,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Passing null means the first stop load counts.
        loaded(nearby, null);
        // Without a last location, the camera goes to the default point, checked to within 1e-5.
        assertEquals(42.3601, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(-71.0589, map.getCameraPosition().target.longitude, 1e-5);
    }

    @Test
    public void withoutALocationTheDefaultPointHasNoStopsAndAFailedFetchLeavesTheMapAsItIs() throws Exception {
        // Granted before the tab opens, so no permission result has to be delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyMapFragmentTab nearby = openNearbyTab();
        GoogleMap map = mapOf(nearby);
        Loader<?> first = loaded(nearby, null);
        assertEquals(42.3601, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(-71.0589, map.getCameraPosition().target.longitude, 1e-5);
        // The first load at the default point adds no markers.
        assertEquals(0, map.getMarkers().size());

        // The base URL property is pointed where the fetch fails. The drag's load still runs to
        // its end, and the map keeps zero markers.
        System.setProperty("transit.baseUrl", "http://127.0.0.1:1");
        map.performGesture(CameraUpdateFactory.newLatLng(new LatLng(42.3736, -71.1189)));
        loaded(nearby, first);
        assertEquals(0, map.getMarkers().size());
    }

    /**
     * Waits until a stop load other than the one given has run, and returns it. The looper's clock
     * moves a frame at a time until the load starts: past the camera's idle, which a pending frame
     * can hold back, and the delay the tab waits after it.
     */
    static Loader<?> loaded(NearbyMapFragmentTab nearby, Loader<?> before) throws Exception {
        LoaderManager loaders = LoaderManager.getInstance(nearby);
        StandIn.runFramesUntil(() -> loaders.getLoader(7) != null && loaders.getLoader(7) != before);
        // The new load must also finish, so any markers it adds are in place when this returns.
        StandIn.runUntil(() -> !loaders.hasRunningLoaders());
        return loaders.getLoader(7);
    }

    static NearbyMapFragmentTab openNearbyTab() throws Exception {
        BusScheduleActivity main = StandIn.launch().get();
        // the Nearby tab, selected without the scroll animation that only drawing would run
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        // The tab fragments are children of MainTabHolderFragment, which is found by its tag.
        Fragment tabs = main.getSupportFragmentManager().findFragmentByTag(MainTabHolderFragment.FRAGMENT_TAG);
        NearbyMapFragmentTab[] nearby = new NearbyMapFragmentTab[1];
        // The pager creates the tab later, so the check repeats until a NearbyMapFragmentTab with
        // a view exists.
        StandIn.runUntil(() -> {
            for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                if (tab instanceof NearbyMapFragmentTab && tab.getView() != null) {
                    nearby[0] = (NearbyMapFragmentTab) tab;
                }
            }
            return nearby[0] != null;
        });
        return nearby[0];
    }

    static GoogleMap mapOf(NearbyMapFragmentTab nearby) throws Exception {
        // Works like RouteMapActivityTest.mapOf, but on the tab's child map fragment, and it lets
        // runUntil's exception pass to the caller.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) nearby.getChildFragmentManager().findFragmentById(R.id.parent_container))
                .getMapAsync(m -> map[0] = m);
        StandIn.runUntil(() -> map[0] != null);
        return map[0];
    }
}
