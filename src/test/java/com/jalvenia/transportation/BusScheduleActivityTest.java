/*
 * Checks BusScheduleActivity's first screen and one background step of its launch under
 * Robolectric, against a server started before each test and stopped after it. One test reads the
 * toolbar, the tabs and the Routes-tab spinners filled from server data, then relaunches to see
 * that the chosen tab is kept. The other stores a route whose directions are marked missing and
 * runs the services that launches start. It then reads the directions table and the
 * PREFS_DIRECTION_UPDATED_KEY flag across three launches.
 */
package com.jalvenia.transportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import app.databinding.BrowseBaseBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvenia.transportation.infra.network.DirectionUpdateIntentService;
import com.jalvenia.transportation.mbta.R;

import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;

import transit.data.BusContract;

@RunWith(RobolectricTestRunner.class)
public class BusScheduleActivityTest {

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
    public void startsOnTheRoutesTabFilledFromTheServerAndReopensTheLastTab() throws Exception {
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        BusScheduleActivity activity = controller.get();

        assertEquals("Bus Schedule", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Three tabs in a fixed order, with Routes first and selected on a fresh install.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Routes", tabs.getTabAt(0).getText().toString());
        assertEquals("Favorites", tabs.getTabAt(1).getText().toString());
        assertEquals("Nearby", tabs.getTabAt(2).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        BrowseBaseBinding routes = StandIn.routesTab(activity);
        // The spinners show route, direction and stop titles taken from the server's data.
        assertEquals("Red Line", routes.routeSpinnerText.getText().toString());
        assertEquals("North to Alewife", routes.directionSpinnerText.getText().toString());
        assertEquals("Kendall/MIT", routes.stopSpinnerText.getText().toString());

        tabs.getTabAt(1).select();
        // Idling lets the selection be handled before the activity is torn down, so the relaunch
        // finds it and opens the Favorites tab.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        BusScheduleActivity restarted = StandIn.launch().get();
        assertEquals(1, ((TabLayout) restarted.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void aLaunchUpdatesTheDirectionsOfRoutesStoredWithoutThemUntilNoneIsLeft() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A route-stats row for route 39 that is marked downloaded but lacks all its directions,
        // the kind of row the update looks for.
        ContentValues stats = new ContentValues();
        stats.put("route_tag", "39");
        stats.put("date_downloaded", "01-01-2026");
        stats.put("downloaded", "true");
        // as RouteDatabase's upgrade leaves a route stored before directions were
        stats.put("has_all_directions", "false");
        resolver.insert(BusContract.RouteStatsTable.contentUri, stats);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

        // Android runs the services a launch starts, though the screen may be ready before them
        StandIn.launch().pause().stop().destroy();
        StandIn.runStartedServices();
        // read as stored, not through StandIn.query, whose empty answer would start the fetch itself
        List<String> directions = new ArrayList<>();
        // Route 39's directions live under the routes/39 path of the directions URI; each row's
        // direction_title is collected in cursor order.
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(BusContract.DirectionsTable.contentUri, "routes/39"),
                null, null, null, null)) {
            for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
                directions.add(cursor.getString(cursor.getColumnIndexOrThrow("direction_title")));
            }
        }
        // Both directions now come from the server, yet the flag stays false after the launch that
        // fetched them.
        assertEquals(Arrays.asList("Inbound to Back Bay Station", "Outbound to Forest Hills"), directions);
        assertFalse(prefs.getBoolean("PREFS_DIRECTION_UPDATED_KEY", false));

        // the next launch finds none left and says so; the one after starts no update
        StandIn.launch().pause().stop().destroy();
        StandIn.runStartedServices();
        assertTrue(prefs.getBoolean("PREFS_DIRECTION_UPDATED_KEY", false));
        // A third launch, built directly with Robolectric, made while the flag is set.
        Robolectric.buildActivity(BusScheduleActivity.class).setup();
        Intent started;
        // Drains every service start still queued on the application and checks that none of them
        // is the direction update service.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertNotEquals(DirectionUpdateIntentService.class.getName(), started.getComponent().getClassName());
        }
    }
}
