/*
 * Checks that ScheduleLoader, running a ScheduleFetchTask for "mbta", tells two failures apart. A
 * route the server does not know gives an empty schedule, while a load after the server is stopped
 * gives a null one.
 */
package app.schedule;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Clock;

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
        // The loaded result is cast back to ScheduleFetchTask so that its schedule can be read.
        return (ScheduleFetchTask) StandIn.load(new ScheduleLoader(RuntimeEnvironment.getApplication(),
                new ScheduleFetchTask("mbta", route)), true);
    }

    @Test
    public void anUnknownRouteOrNoServerGivesNoTimetable() throws Exception {
        assertTrue(load("no-such-route").getSchedule().isEmpty());
        // Stopping the server mid-test makes the next fetch fail, and that failure must leave the
        // schedule null rather than empty.
        server.stop();
        ScheduleFetchTask task = load("39");
        assertNull(task.getSchedule());
    }
}
