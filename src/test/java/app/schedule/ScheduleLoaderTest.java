package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.transit.TransitBundle;

import java.time.Clock;
import java.util.ArrayList;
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
public class ScheduleLoaderTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    private static ScheduleFetchTask load(String route) throws Exception {
        return (ScheduleFetchTask) StandIn.load(new ScheduleLoader(RuntimeEnvironment.getApplication(),
                new ScheduleFetchTask("mbta", route)), true);
    }

    @Test
    public void aRoutesTimetableHasOneBundlePerDirection() throws Exception {
        ScheduleFetchTask task = load("39");
        assertFalse(task.isRunning());
        List<TransitBundle> schedule = task.getSchedule();
        assertEquals(2, schedule.size());
        TransitBundle outbound = schedule.get(0);
        assertEquals("39", outbound.routeTag);
        assertEquals("Outbound", outbound.directionTag);
        assertEquals("Inbound", schedule.get(1).directionTag);
        List<String> titles = new ArrayList<>();
        for (TransitBundle.TagTitle stop : outbound.groups.values()) {
            titles.add(stop.title);
        }
        assertEquals(Arrays.asList("Huntington Ave @ Opera Pl", "Huntington Ave @ Brigham Circle",
                "South Huntington Ave @ Perkins St"), titles);
        assertTrue(outbound.favorites.size() > 1);
        TransitBundle.DirectionMap firstTrip = outbound.favorites.get(0);
        long leaves = Long.parseLong(firstTrip.entries.get("1317").label);
        assertTrue(leaves < Long.parseLong(firstTrip.entries.get("1316").label));
        assertTrue(leaves < Long.parseLong(outbound.favorites.get(1).entries.get("1317").label));
    }

    @Test
    public void anUnknownRouteOrNoServerGivesNoTimetable() throws Exception {
        assertTrue(load("no-such-route").getSchedule().isEmpty());
        server.stop();
        ScheduleFetchTask task = load("39");
        assertNull(task.getSchedule());
        assertFalse(task.isRunning());
    }
}
