/*
 * Drives the launcher activity's Routes tab under Robolectric against a local HTTP server. Each
 * test starts the server in its own body, and stopServer stops it afterwards, so the server field
 * is shared between a test and the @After hook. Helpers find the RouteListFragment inside the tab
 * holder, open selector dialogs, read their rows and tap them with synthetic touch events. Every
 * asynchronous load is awaited through StandIn.runUntil before assertions read the views. The
 * tests cover picking a route, direction and stop, refreshed and remembered choices, storing
 * favourites, the schedule screen, alerts, and a server with nothing to give or gone.
 */
package com.jalvenia.transportation.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BrowseBaseBinding;
import app.databinding.PagerBaseBinding;
import app.databinding.RouteInfoBinding;
import app.databinding.ScheduleBaseBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.schedules.ScheduleActivity;
import com.sun.net.httpserver.HttpServer;


import java.net.InetSocketAddress;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;
import transit.data.BusContract;

/** The Routes tab from the launcher activity, with the stand-in server answering. */
@RunWith(RobolectricTestRunner.class)
public class RouteListFragmentTest {

    /**
     * Assigned by each test before it launches anything; it stays null if a test fails before
     * starting it, and stopServer passes it to StandIn.stop either way.
     */
    private StandInServer server;
    /** How far the server's clock runs ahead of the real time. */
    private Duration ahead = Duration.ZERO;

    /**
     * The clock reads the real time plus ahead fresh on every instant() call, so changing ahead
     * mid-test moves the server's time without restarting it. With ahead at 15 minutes, instant()
     * answers now plus 15 minutes. withZone builds another such clock that reads the same field.
     */
    private Clock clock(ZoneId zone) {
        return new Clock() {
            @Override public ZoneId getZone() { return zone; }
            @Override public Clock withZone(ZoneId other) { return clock(other); }
            @Override public Instant instant() { return Instant.now().plus(ahead); }
        };
    }

    /**
     * Runs after every test, pass or fail, so the server started inside the test body is stopped
     * even when an assertion throws.
     */
    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /**
     * The activity must already have added the tab holder under its tag, or the loop throws a
     * NullPointerException. It scans the holder's child fragments and returns the first
     * RouteListFragment; null means the tab isn't attached.
     */
    private static RouteListFragment routeList(BusScheduleActivity activity) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag(MainTabHolderFragment.FRAGMENT_TAG);
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            if (tab instanceof RouteListFragment) {
                return (RouteListFragment) tab;
            }
        }
        return null;
    }

    /** Clicks a selector row, waits for its dialog and returns it once its list is laid out. */
    private static SelectorFragment openSelector(RouteListFragment routes, View row) throws Exception {
        // The click only begins showing the dialog, so the dialog is looked up afterwards through
        // the fragment's child manager.
        row.performClick();
        // A one-element array lets the lambda hand the found dialog back out, since a captured
        // local must be effectively final.
        SelectorFragment[] selector = new SelectorFragment[1];
        // Waits until the dialog exists, its list is created and every adapter item has a laid-out
        // child. Without the count check, rows() could read a list that is still filling and
        // return too few entries.
        StandIn.runUntil(() -> {
            selector[0] = (SelectorFragment) routes.getChildFragmentManager().findFragmentByTag(SelectorFragment.FRAGMENT_TAG);
            return selector[0] != null && selector[0].mRecyclerView != null
                    && selector[0].mRecyclerView.getChildCount() == selector[0].mRecyclerView.getAdapter().getItemCount();
        });
        return selector[0];
    }

    /**
     * Reads the label of each attached child in screen order. It matches the adapter only once a
     * wait like openSelector's has run.
     */
    private static List<String> rows(SelectorFragment selector) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < selector.mRecyclerView.getChildCount(); i++) {
            rows.add(((TextView) selector.mRecyclerView.getChildAt(i).findViewById(R.id.selectorTextView)).getText().toString());
        }
        return rows;
    }

    /** Taps a row of the selector's list as a finger would. */
    private static void tap(SelectorFragment selector, int position) throws Exception {
        RecyclerView list = selector.mRecyclerView;
        // The row's getX and getY are relative to its parent, the RecyclerView, so the centre
        // point is already in the coordinates the list's events use.
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Down and up share a down time and are 50 ms apart, well short of a long press, so the
        // list handles them as a tap.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Returns once the selector has no dialog or it is no longer showing; choosing a row is
        // expected to close it.
        StandIn.runUntil(() -> selector.getDialog() == null || !selector.getDialog().isShowing());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void browsesRouteDirectionAndStopToTheServersArrivalsRefreshedAndRemembered() throws Exception {
        // The server runs on the clock above, so the test can move its trips forward later.
        server = StandIn.start(clock(ZoneOffset.UTC));
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a last-known GPS fix are in place before launch, so the app can find
        // the user's position when it picks a stop.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // beside Huntington Ave @ Fenwood Rd, on route 39
        here.setLatitude(42.3353);
        here.setLongitude(-71.1041);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        RouteListFragment routes = routeList(controller.get());
        BrowseBaseBinding tab = StandIn.routesTab(controller.get());

        // The route selector lists the server's routes in this order. Typing "3" keeps only rows
        // containing it: "Red Line" and "1" drop out and "39" stays.
        SelectorFragment selector = openSelector(routes, tab.routeSpinner);
        assertEquals(Arrays.asList("Red Line", "1", "39"), rows(selector));
        selector.mFilterEditText.setText("3");
        // The filter applies asynchronously, so the list is read only after it shrinks to one
        // child.
        StandIn.runUntil(() -> selector.mRecyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("39"), rows(selector));
        tap(selector, 0);
        // the first direction, and its stop nearest to the user
        StandIn.runUntil(() -> "39".equals(text(tab.predictionCards.routeText))
                && "Huntington Ave @ Fenwood Rd".equals(text(tab.predictionCards.stopText)));
        // Choosing only a route also fills the direction and stop selectors, with the first
        // direction and the stop nearest the fix.
        assertEquals("39", text(tab.routeSpinnerText));
        assertEquals("Inbound to Back Bay Station", text(tab.directionSpinnerText));
        assertEquals("Huntington Ave @ Fenwood Rd", text(tab.stopSpinnerText));

        // Direction rows come in the route's order. Picking index 1 changes the direction, and the
        // stop is chosen again for the new direction.
        SelectorFragment directions = openSelector(routes, tab.directionSpinner);
        assertEquals(Arrays.asList("Inbound to Back Bay Station", "Outbound to Forest Hills"), rows(directions));
        tap(directions, 1);
        StandIn.runUntil(() -> "Outbound to Forest Hills".equals(text(tab.predictionCards.subtitleText)));
        assertEquals("Huntington Ave @ Brigham Circle", text(tab.stopSpinnerText));

        SelectorFragment stops = openSelector(routes, tab.stopSpinner);
        assertEquals(Arrays.asList("Huntington Ave @ Opera Pl", "Huntington Ave @ Brigham Circle",
                "South Huntington Ave @ Perkins St"), rows(stops));
        // Index 2 is the third stop listed, the Perkins St stop.
        tap(stops, 2);
        StandIn.runUntil(() -> "South Huntington Ave @ Perkins St".equals(text(tab.predictionCards.stopText)));
        assertEquals("South Huntington Ave @ Perkins St", text(tab.stopSpinnerText));
        assertEquals("Outbound to Forest Hills", text(tab.predictionCards.subtitleText));
        assertEquals("Arrives in", text(tab.predictionCards.titleText));
        // The main time and the rest of the list are joined into a string such as "45s, 8m, 17m".
        // The first arrival may be in seconds or minutes, the next two only in minutes.
        String arrivals = text(tab.predictionCards.timeText) + text(tab.predictionCards.morePredictionsText);
        assertTrue(arrivals, arrivals.matches("\\d+[sm], \\d+m, \\d+m"));

        // the next trips the server gives a quarter of an hour on show within 10 s
        ahead = Duration.ofMinutes(15);
        // Moving ahead changes only what the server returns, not the app's clock. Idling the main
        // looper for 10 s lets a scheduled refresh fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The refresh reply arrives asynchronously, so the wait holds until the card differs from
        // the captured text.
        StandIn.runUntil(() -> !arrivals.equals(text(tab.predictionCards.timeText) + text(tab.predictionCards.morePredictionsText)));
        assertNotEquals(arrivals, text(tab.predictionCards.timeText) + text(tab.predictionCards.morePredictionsText));

        // A full teardown and a fresh launch show that route, direction and stop come back from
        // storage, not from the old instance.
        controller.pause().stop().destroy();
        ActivityController<BusScheduleActivity> again = StandIn.launch();
        BrowseBaseBinding restarted = StandIn.routesTab(again.get());
        assertEquals("39", text(restarted.routeSpinnerText));
        assertEquals("Outbound to Forest Hills", text(restarted.directionSpinnerText));
        assertEquals("South Huntington Ave @ Perkins St", text(restarted.stopSpinnerText));

        // a remembered direction past the route's directions, as after its data changed, falls
        // back to the first
        again.pause().stop().destroy();
        // commit() writes at once, so the value is in place before the next launch. Route 39 has
        // two directions, indexes 0 and 1, so index 2 is past the end and the launch must fall
        // back to index 0, the inbound direction.
        app.getSharedPreferences("prefs", 0).edit().putInt("PREFS_ROUTE_LIST_DIRECTION_INDEX", 2).commit();
        BrowseBaseBinding changed = StandIn.routesTab(StandIn.launch().get());
        assertEquals("39", text(changed.routeSpinnerText));
        assertEquals("Inbound to Back Bay Station", text(changed.directionSpinnerText));
    }
    /**
     * Reads the stop_tag of each favourite row through the content resolver. No sort is given, so
     * rows come in the provider's default order. The cursor is closed by try-with-resources. It is
     * public because the favourites tests check stored rows with it.
     */
    public static List<String> favouriteStops() {
        List<String> tags = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(BusContract.FavoriteStopTable.contentUri, null, null, null, null)) {
            // moveToFirst is false on an empty cursor, which gives an empty list.
            for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
                tags.add(cursor.getString(cursor.getColumnIndexOrThrow("stop_tag")));
            }
        }
        return tags;
    }

    /**
     * Searches the whole window's view tree for views whose text contains the given text. The
     * match is case-insensitive, so it finds the confirmation message wherever it is shown.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theFavouriteBoxStoresOrRemovesTheStopAndShowsWhatIsStored() throws Exception {
        // The real clock is enough here, since no step depends on moving server time.
        server = StandIn.start(Clock.systemUTC());
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        BrowseBaseBinding tab = StandIn.routesTab(controller.get());
        CheckBox favourite = tab.predictionCards.favoriteCheckBox;
        // The launch's default stop, Kendall/MIT, is not stored yet, so the box starts unchecked.
        assertFalse(favourite.isChecked());

        // the favourite lookup the launch started may land after a click, so each wait also
        // holds until the box shows what is stored, as a user would see before the next tap
        favourite.performClick();
        StandIn.runUntil(() -> shows(controller.get(), "Kendall/MIT added to favorites") && !favouriteStops().isEmpty()
                && favourite.isChecked());
        assertTrue(shows(controller.get(), "Kendall/MIT added to favorites"));
        // The stored row holds the stop's tag, not its display name.
        assertEquals(Arrays.asList("place-knncl"), favouriteStops());

        favourite.performClick();
        StandIn.runUntil(() -> shows(controller.get(), "Kendall/MIT removed from favorites") && favouriteStops().isEmpty()
                && !favourite.isChecked());
        assertTrue(shows(controller.get(), "Kendall/MIT removed from favorites"));
        assertEquals(Arrays.asList(), favouriteStops());
        assertFalse(favourite.isChecked());

        // The third click stores the stop again. The test waits only for the row, then checks that
        // a new activity reads the stored favourite into its box.
        favourite.performClick();
        StandIn.runUntil(() -> !favouriteStops().isEmpty());
        controller.pause().stop().destroy();
        CheckBox reopened = StandIn.routesTab(StandIn.launch().get()).predictionCards.favoriteCheckBox;
        // The method reference serves as the wait condition, so the wait lasts until the
        // asynchronous favourite lookup checks the box.
        StandIn.runUntil(reopened::isChecked);
        assertTrue(reopened.isChecked());
    }

    @Test
    public void theScheduleButtonShowsTheRoutesTimetableOneTabPerServiceAndDirection() throws Exception {
        // a Wednesday in Boston
        server = StandIn.start(Clock.fixed(Instant.parse("2026-03-04T15:00:00Z"), ZoneOffset.UTC));
        // A fixed instant makes the service day the same on every run, so the screen shows one
        // service tab, wkd.
        BusScheduleActivity activity = StandIn.launch().get();
        StandIn.routesTab(activity).predictionCards.scheduleButton.performClick();
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // ScheduleActivity itself from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());

        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        // findBinding accepts any view inside the layout and returns the binding of its root, so
        // the toolbar is enough to reach the screen's binding.
        ScheduleBaseBinding screen = DataBindingUtil.findBinding(schedule.findViewById(R.id.toolbar));
        // The schedule fills in asynchronously, and each child of the container holds one
        // service's pager.
        StandIn.runUntil(() -> screen.scheduleContainer.getChildCount() > 0);
        assertEquals("Red Line", schedule.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("wkd"), tabs(screen.tabLayout));
        PagerBaseBinding pager = DataBindingUtil.getBinding(screen.scheduleContainer.getChildAt(0));
        // The first service's pager has one tab per direction, South then North.
        assertEquals(Arrays.asList("South", "North"), tabs(pager.tabLayout));
        // The assertions read indexes 0 to 3: the title, the service and two stop rows. The wait
        // therefore holds until more than three texts are shown.
        StandIn.runUntil(() -> StandIn.shownTexts(pager.viewPager).size() > 3);
        List<String> south = StandIn.shownTexts(pager.viewPager);
        assertEquals("Red Line", south.get(0));
        assertEquals("wkd", south.get(1));
        // Each stop row is the stop name, a newline, then times two spaces apart. Only the start
        // of the row is checked.
        assertTrue(south.get(2), south.get(2).startsWith("Alewife\n06:00  06:09  06:18"));
        assertTrue(south.get(3), south.get(3).startsWith("Davis\n06:03  06:12  06:21"));

        // The page switches without animation, and idling lets the tab strip follow the pager
        // before the selected tab is read.
        pager.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.tabLayout.getSelectedTabPosition());
        List<String> north = StandIn.shownTexts(pager.viewPager);
        assertTrue(north.toString(), north.get(2).startsWith("Kendall/MIT\n06:00  06:09"));
    }

    /**
     * Reads the tab labels in order. The loop bound keeps getTabAt within range, so it never
     * returns null here.
     */
    private static List<String> tabs(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void theAlertsListShowsTheBackendsAlerts() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        BrowseBaseBinding tab = StandIn.routesTab(StandIn.launch().get());
        // Alerts load asynchronously. The count is asserted once at least one has appeared.
        StandIn.runUntil(() -> tab.alertsRecycler.getChildCount() > 0);
        assertEquals(1, tab.alertsRecycler.getChildCount());
        RouteInfoBinding alert = DataBindingUtil.getBinding(tab.alertsRecycler.getChildAt(0));
        assertEquals("Red Line: trains run every 9 minutes today.", text(alert.title));
        assertEquals("20 min ago", text(alert.subtitle));
        assertEquals("Transit @transit", text(tab.alertsProfileName));
        // the first alert's image from the server, in place of the layout's icon; Picasso hands
        // loaded images on in batches 200 ms apart on Android's clock
        StandIn.runFramesUntil(() -> tab.alertsProfileImage.getDrawable() instanceof BitmapDrawable);
        // Decodes the same image resource the server sends. Bitmap.sameAs demands equal size,
        // config and pixel data, so a scaled or recoloured image would fail.
        Bitmap served = BitmapFactory.decodeStream(StandInServer.class.getResourceAsStream("alert.png"));
        assertTrue(served.sameAs(((BitmapDrawable) tab.alertsProfileImage.getDrawable()).getBitmap()));
    }

    @Test
    public void noPredictionsAnEmptyAlertReplyAndAFailedLoadLeaveTheTabUsable() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        StandIn.launch().pause().stop().destroy();
        // The greedy pattern removes everything up to the last colon, so a base URL ending in
        // ":8080" gives 8080. The port is read before the server stops, so the next server can
        // bind the same address.
        int port = Integer.parseInt(System.getProperty("transit.baseUrl").replaceAll(".*:", ""));
        // Stopping releases the port for the replacement server.
        server.stop();
        // the same address now answers that it has nothing: no predictions, no alerts
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path gets the same 200 reply with empty data and included lists and no alerts. The
        // body's exact byte count is passed as the length, so it is sent with a fixed
        // Content-Length.
        empty.createContext("/", exchange -> {
            byte[] body = "{\"data\":[],\"included\":[],\"status\":\"success\",\"twitter_alerts\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        BusScheduleActivity activity;
        BrowseBaseBinding tab;
        // The finally block stops the empty server even if the wait times out. The later refresh
        // then finds nothing listening on the port.
        try {
            activity = StandIn.launch().get();
            tab = StandIn.routesTab(activity);
            StandIn.runUntil(() -> "Red".equals(text(tab.predictionCards.routeText)));
        } finally {
            empty.stop(0);
        }
        // With no predictions, the card keeps the default stop, shows the no-predictions title and
        // hides the time.
        assertEquals("Kendall/MIT", text(tab.predictionCards.stopText));
        assertEquals("No predictions at this time", text(tab.predictionCards.titleText));
        assertEquals(View.GONE, tab.predictionCards.timeText.getVisibility());
        assertEquals(0, tab.alertsRecycler.getChildCount());

        // nothing answers at all: the next refresh fails and the card stays as it was
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Waiting until no loader runs ensures the failed refresh has finished before the card is
        // checked as unchanged.
        StandIn.runUntil(() -> !activity.getSupportLoaderManager().hasRunningLoaders());
        assertEquals("Red", text(tab.predictionCards.routeText));
        assertEquals("No predictions at this time", text(tab.predictionCards.titleText));
        assertEquals(View.VISIBLE, tab.predictionCards.refreshLayout.getVisibility());
    }
}
