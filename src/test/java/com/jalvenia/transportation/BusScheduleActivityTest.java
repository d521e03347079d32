package com.jalvenia.transportation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import app.databinding.BrowseBaseBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvenia.transportation.mbta.R;

import java.time.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;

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
        assertEquals(3, tabs.getTabCount());
        assertEquals("Routes", tabs.getTabAt(0).getText().toString());
        assertEquals("Favorites", tabs.getTabAt(1).getText().toString());
        assertEquals("Nearby", tabs.getTabAt(2).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        BrowseBaseBinding routes = StandIn.routesTab(activity);
        assertEquals("Red Line", routes.stopSelector.getText().toString());
        assertEquals("North to Alewife", routes.routeSelector.getText().toString());
        assertEquals("Kendall/MIT", routes.directionSelector.getText().toString());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        BusScheduleActivity restarted = StandIn.launch().get();
        assertEquals(1, ((TabLayout) restarted.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }
}
