/*
 * Checks the first-session walkthrough over the Routes tab. Each step is a MaterialShowcaseView
 * found as the top child of the window's decor view, read for its title and closed with its close
 * button until none is left. After the last step, the activity requests location permission and
 * shows the ad banner. A relaunch shows no walkthrough.
 */
package com.jalvenia.transportation.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIn;
import standin.StandInServer;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

@RunWith(RobolectricTestRunner.class)
public class OnboardingShowcaseTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /** The showcase step over the activity once its delay has passed, or null. */
    private static View step(BusScheduleActivity activity) {
        // Moves the looper 300 ms so that a step shown after a delay is on screen before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The newest child added to the decor view sits last, so only a step drawn on top is
        // found.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof MaterialShowcaseView ? top : null;
    }

    @Test
    public void theFirstSessionWalksThroughTheRoutesTabOnceThenAsksForLocation() throws Exception {
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        BusScheduleActivity activity = controller.get();
        View banner = activity.findViewById(R.id.adView);
        List<String> titles = new ArrayList<>();
        // Closing a step lets the next one appear; the loop ends at the first check that finds
        // none.
        for (View step = step(activity); step != null; step = step(activity)) {
            // The banner stays hidden while any step is up.
            assertFalse(banner.isShown());
            titles.add(((TextView) step.findViewById(android.R.id.title)).getText().toString());
            step.findViewById(android.R.id.closeButton).performClick();
        }
        // Five steps in this order, each shown once.
        assertEquals(Arrays.asList("Welcome", "Step 1: choose your route.", "Step 2: choose your direction.",
                "Step 3: choose your stop.", "See arrival times"), titles);
        // The location request follows the last step and asks for fine and coarse access in one
        // request.
        ShadowActivity.PermissionsRequest location = shadowOf(activity).getLastRequestedPermission();
        assertEquals(167, location.requestCode);
        assertArrayEquals(new String[] {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"}, location.requestedPermissions);
        assertTrue(banner.isShown());

        controller.pause().stop().destroy();
        BusScheduleActivity again = StandIn.launch().get();
        // The walkthrough is not repeated on the next launch, and the banner shows at once.
        assertNull(step(again));
        assertTrue(again.findViewById(R.id.adView).isShown());
    }
}
