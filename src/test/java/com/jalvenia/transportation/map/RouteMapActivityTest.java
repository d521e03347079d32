/*
 * Robolectric tests of the route map screen. They cover the path, stop markers and prediction card
 * it draws, marker taps that load another stop's predictions, the direction switch, opening from a
 * favourite, and polling of predictions. Screens are reached as a user reaches them, from the main
 * screen's map button or a favourite's menu, or are started from RouteMapActivity.createIntent.
 * The helpers mapOf, card and titles read the GoogleMap, the shown texts and the marker titles.
 * The nearby tab tests reuse titles.
 */
package com.jalvenia.transportation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.transit.FavoriteStop;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;

import events.FavoritesUpdatedEvent;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandIn;
import standin.StandInServer;
import transit.data.BusContract;

@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {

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
    public void mapButtonAsksForLocationThenShowsTheRoutePathStopsAndPredictions() throws Exception {
        BusScheduleActivity main = StandIn.launch().get();
        main.findViewById(R.id.map_button).performClick();
        // Without the permission, the first tap only asks for location. The request uses code 167,
        // the permission activity is started, and nothing else follows it.
        assertEquals(167, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting on the shadow is not enough on its own. The result is then delivered by hand,
        // as the system would after its dialog.
        main.onRequestPermissionsResult(167, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        main.findViewById(R.id.map_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        RouteMapActivity map = Robolectric.buildActivity(RouteMapActivity.class, intent).setup().get();
        GoogleMap googleMap = mapOf(map);
        // Waits until the markers, the path and the card's time have all appeared.
        StandIn.runUntil(() -> googleMap.getMarkers().size() == 7 && !googleMap.getPolylines().isEmpty()
                && card(map).contains("Departs in"));

        // the route's path, the stop of the card, then the stops of its direction (North) in order
        assertEquals(1, googleMap.getPolylines().size());
        assertEquals(6, googleMap.getPolylines().get(0).getPoints().size());
        assertEquals(Arrays.asList("Kendall/MIT", "Kendall/MIT", "Central", "Harvard", "Porter", "Davis", "Alewife"),
                titles(googleMap));
        // The camera centres on the card's stop, Kendall/MIT.
        assertEquals(new LatLng(42.3625, -71.0862), googleMap.getCameraPosition().target);

        // a tap on a stop's marker loads that stop's predictions into the card
        List<String> kendall = card(map);
        // Marker 3 is Harvard. Index 0 is the card's stop, followed by Kendall/MIT, Central and
        // Harvard.
        googleMap.performMarkerClick(googleMap.getMarkers().get(3));
        // The wait also requires card texts 5 to 6 to differ from Kendall's, so the old card
        // cannot end it.
        StandIn.runUntil(() -> card(map).contains("Arrives in") && !card(map).subList(5, 7).equals(kendall.subList(5, 7)));
        List<String> harvard = card(map);
        // In order: the banner's Ad text, the route, the stop, the direction and the arrival
        // label.
        assertEquals(Arrays.asList("Ad", "Red", "Harvard", "North to Alewife", "Arrives in"), harvard.subList(0, 5));
        assertNotEquals(kendall.subList(5, 7), harvard.subList(5, 7));

        // the direction menu shows the stops of the other direction instead
        Menu directions = shadowOf(map).getOptionsMenu().findItem(R.id.mi_switch_direction).getSubMenu();
        // The submenu lists the directions by id, with the current one checked.
        assertEquals("Red_1", directions.getItem(0).getTitle().toString());
        assertTrue(directions.getItem(0).isChecked());
        MenuItem south = directions.getItem(1);
        assertEquals("Red_0", south.getTitle().toString());
        // Choosing Red_0 redraws the markers. The wait ends when Alewife is second, which it never
        // is in the northbound list, where it comes last.
        map.onOptionsItemSelected(south);
        StandIn.runUntil(() -> titles(googleMap).indexOf("Alewife") == 1);
        assertEquals(Arrays.asList("Harvard", "Alewife", "Davis", "Porter", "Harvard", "Central", "Kendall/MIT"),
                titles(googleMap));
        assertTrue(south.isChecked());
        assertFalse(directions.getItem(0).isChecked());

        // a tap on a stop then shows that direction's arrivals
        LoaderManager loaders = LoaderManager.getInstance(map);
        // Each marker tap replaces loader 2. Keeping the old instance lets the wait tell when the
        // new load has come.
        Loader<?> north = loaders.getLoader(2);
        // Marker 4 is Harvard in the southbound list.
        googleMap.performMarkerClick(googleMap.getMarkers().get(4));
        StandIn.runUntil(() -> loaders.getLoader(2) != north && !loaders.hasRunningLoaders());
        assertEquals(Arrays.asList("Ad", "Red", "Harvard", "South to Ashmont/Braintree", "Arrives in"),
                card(map).subList(0, 5));
        assertNotEquals(harvard.subList(5, 9), card(map).subList(5, 9));

        // a tap on a stop whose arrivals can't be had shows none of the last stop's
        server.stop();
        Loader<?> harvardSouth = loaders.getLoader(2);
        // Marker 5 is Central. With the server stopped its load fails, and the card shows no
        // predictions instead of Harvard's.
        googleMap.performMarkerClick(googleMap.getMarkers().get(5));
        StandIn.runUntil(() -> loaders.getLoader(2) != harvardSouth && !loaders.hasRunningLoaders());
        assertEquals(Arrays.asList("Ad", "Red", "Central", "South to Ashmont/Braintree", "No predictions at this time"),
                card(map).subList(0, 5));
    }

    @Test
    public void favouriteCardMapOpensTheMapOnTheFavouritesDirectionAndStop() throws Exception {
        // Granted before launch, so the map opens without a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BusScheduleActivity main = StandIn.launch().get();
        // Stores a favourite for Red_1 at place-harsq directly in the content provider. The event
        // makes the favourites list reload.
        RuntimeEnvironment.getApplication().getContentResolver().insert(BusContract.FavoriteStopTable.contentUri,
                FavoriteStop.toValues(new FavoriteStop("Red", "Red_1", "place-harsq", 1, 1)));
        EventBus.getDefault().post(new FavoritesUpdatedEvent());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        // the list's loader (15 s throttle) holds its first load until the device is up 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = main.findViewById(R.id.rv_favorite_stops);
        StandIn.runUntil(() -> list.getChildCount() > 0);
        // ib_more opens the card's popup menu, and its listener is then called with the map item.
        list.getChildAt(0).findViewById(R.id.ib_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.mi_map));

        RouteMapActivity map = Robolectric.buildActivity(RouteMapActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        GoogleMap googleMap = mapOf(map);
        StandIn.runUntil(() -> googleMap.getMarkers().size() == 7 && card(map).contains("Arrives in"));
        // The favourite's stop, Harvard, is the first marker, followed by the northbound stops as
        // in the first test.
        assertEquals(Arrays.asList("Harvard", "Kendall/MIT", "Central", "Harvard", "Porter", "Davis", "Alewife"),
                titles(googleMap));
        assertEquals(Arrays.asList("Ad", "Red", "Harvard", "North to Alewife", "Arrives in"), card(map).subList(0, 5));
        // The camera centres on Harvard.
        assertEquals(new LatLng(42.3734, -71.119), googleMap.getCameraPosition().target);
    }

    @Test
    public void predictionsArePolledEvery12SecondsWhileShownAndAgainOnReturn() throws Exception {
        ActivityController<RouteMapActivity> controller = Robolectric.buildActivity(RouteMapActivity.class,
                RouteMapActivity.createIntent(RuntimeEnvironment.getApplication(), "Red", "Red Line", "North to Alewife",
                        "Red_1", "place-knncl", "Kendall/MIT", "42.3625", "-71.0862")).setup();
        // Loader 2 instances are compared by identity: a new instance means a new poll has
        // started.
        LoaderManager loaders = LoaderManager.getInstance(controller.get());
        Loader<?> first = loaders.getLoader(2);
        // 12 s of looper time while the screen is resumed brings a poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Loader<?> polled = loaders.getLoader(2);
        assertNotSame(first, polled);

        controller.pause().stop();
        // While the screen is stopped, the same 12 s start no load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertSame(polled, loaders.getLoader(2));
        controller.start().resume();
        // Resuming starts a poll at once, without waiting 12 s.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(polled, loaders.getLoader(2));
    }

    /** The texts of the prediction card and what is above it. */
    static List<String> card(RouteMapActivity map) {
        // It reads the whole window, so the banner's Ad text comes first in each list.
        return StandIn.shownTexts(map.getWindow().getDecorView());
    }

    static GoogleMap mapOf(RouteMapActivity activity) {
        // A one-element array lets the callback store a result, since a lambda cannot assign a
        // local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_view))
                .getMapAsync(m -> map[0] = m);
        try {
            // getMapAsync may call back later, so the looper runs until it has. runUntil's
            // exception is wrapped in an AssertionError, so callers need no throws clause.
            StandIn.runUntil(() -> map[0] != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return map[0];
    }

    public static List<String> titles(GoogleMap map) {
        // Titles in getMarkers order. The tests' expected lists depend on that order.
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }
}
