/*
 * Checks how launches of BusScheduleActivity update the session and day counts kept in the "prefs"
 * SharedPreferences. The tests do not wait in real time; age moves the stored last-session time
 * and last-used date back instead. Each test then relaunches and reads PREFS_NUM_SESSIONS_KEY and
 * PREFS_NUM_DAYS_USED.
 */
package app.util3;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.jalvenia.transportation.BusScheduleActivity;

import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    private StandInServer server;
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        StandIn.wallClock();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /** Moves the app's last session and last day of use back by the given time. */
    private void age(String key, Duration by) {
        // A key that was never stored reads as 0, so aging it stores a negative time.
        prefs.edit().putLong(key, prefs.getLong(key, 0) - by.toMillis()).apply();
    }

    private ActivityController<BusScheduleActivity> relaunch(ActivityController<BusScheduleActivity> running) throws Exception {
        // The running activity is torn down first, so the next launch is a fresh start and not a
        // recreation.
        running.pause().stop().destroy();
        return StandIn.launch();
    }

    private void assertCounts(long sessions, int days) {
        assertEquals(sessions, prefs.getLong("PREFS_NUM_SESSIONS_KEY", 0));
        assertEquals(days, prefs.getInt("PREFS_NUM_DAYS_USED", 0));
    }

    @Test
    public void aLaunchCountsASessionOnlyAfterThirtyQuietMinutesAndADayOnlyOnAnotherDate() throws Exception {
        ActivityController<BusScheduleActivity> app = StandIn.launch();
        // The very first launch counts neither a session nor a day.
        assertCounts(0, 0);
        age("PREFS_LATEST_SESSION_TIME_KEY", Duration.ofMinutes(31));
        // A recreation, as on a configuration change, does not count even after 31 quiet minutes;
        // the new launch that follows does.
        app.recreate();
        assertCounts(0, 0);
        app = relaunch(app);
        assertCounts(1, 0);

        // 29 minutes is under the half hour, so no session is counted.
        age("PREFS_LATEST_SESSION_TIME_KEY", Duration.ofMinutes(29));
        app = relaunch(app);
        assertCounts(1, 0);

        age("PREFS_LATEST_SESSION_TIME_KEY", Duration.ofMinutes(31));
        // With both values moved back, the session count reaches 2 and the day count 1.
        age("PREFS_LAST_DATE_USED_KEY", Duration.ofDays(1));
        relaunch(app);
        assertCounts(2, 1);
    }
}
