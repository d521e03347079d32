/*
 * Checks under Robolectric when the rate-app prompt appears and what each of its three answers
 * does. Each test seeds earlier use through StandIn.usedBefore and launches BusScheduleActivity
 * against a server that is started before the test and stopped after it. It then finds the dialog
 * fragment by its tag and clicks its buttons. Answers are read back from the "prefs"
 * SharedPreferences under PREFS_USER_RATE_ME_RESP_KEY as yes, remind or never, and a remind answer
 * is aged through PREFS_USER_REMIND_TIME_REC_KEY.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.apprating.RateAppDialogFragment;
import com.jalvenia.transportation.fragments.BaseFragmentAdsTest;

import java.time.Clock;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RateAppHelperTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        StandIn.wallClock();
        // No interstitial on the Routes tab, so a load schedules the rate prompt instead.
        BaseFragmentAdsTest.adControl("route_list", 0);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /**
     * Runs pending main-looper work first, so that a fragment transaction posted by a show call is
     * committed before the lookup. Returns null when no fragment holds the tag, and otherwise that
     * fragment's dialog cast to the platform AlertDialog.
     */
    private static AlertDialog prompt(BusScheduleActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateAppDialogFragment.FRAGMENT_TAG);
        return rate == null ? null : (AlertDialog) rate.getDialog();
    }

    /**
     * Clicks the given button, then idles the main looper so that the dismissal and any store
     * launch the click posts have run before the caller asserts. Returns the same dialog so the
     * call can be chained.
     */
    private static AlertDialog answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void afterThreeDaysAndFourSessionsALoadAsksForARatingAndYesOpensTheStore() throws Exception {
        // Four sessions over three days, the two counts the test name gives as enough.
        StandIn.usedBefore(4, 3);
        BusScheduleActivity activity = StandIn.launch().get();
        // The prompt is not there right after launch; it appears only once seven seconds of looper
        // time have passed.
        assertNull(prompt(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        AlertDialog prompt = prompt(activity);
        assertTrue(prompt.isShowing());
        assertTrue(StandIn.shownTexts(prompt.getWindow().getDecorView()).contains("Rate this app"));
        // Back does not close the prompt, so only a button can answer it.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        answer(prompt, DialogInterface.BUTTON_POSITIVE);
        // Yes starts a VIEW intent on the store's details link for the app's package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalvenia.transportation.mbta", store.getDataString());
        assertFalse(prompt.isShowing());
        assertEquals("yes", activity.getSharedPreferences("prefs", 0).getString("PREFS_USER_RATE_ME_RESP_KEY", null));
    }

    @Test
    public void withNoAppForTheStoreLinkYesKeepsTheAnswerAndOpensNothing() throws Exception {
        StandIn.usedBefore(4, 3);
        BusScheduleActivity activity = StandIn.launch().get();
        // Shows the prompt directly instead of waiting out the delay after a load.
        RateAppHelper.maybeShowRateDialog(activity);
        // With checkActivities on, Robolectric fails any activity start that no installed app
        // resolves, as on a device without the store. The yes answer must still be saved and the
        // dialog closed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AlertDialog prompt = answer(prompt(activity), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("yes", activity.getSharedPreferences("prefs", 0).getString("PREFS_USER_RATE_ME_RESP_KEY", null));
    }

    @Test
    public void thePromptWaitsForBothCountsADayAfterLaterAndNeverAfterNo() throws Exception {
        // Four sessions over two days, then three sessions over three days: each pair misses one
        // count, so neither shows the prompt.
        StandIn.usedBefore(4, 2);
        BusScheduleActivity activity = StandIn.launch().get();
        SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
        RateAppHelper.maybeShowRateDialog(activity);
        assertNull(prompt(activity));
        StandIn.usedBefore(3, 3);
        RateAppHelper.maybeShowRateDialog(activity);
        assertNull(prompt(activity));

        StandIn.usedBefore(4, 3);
        RateAppHelper.maybeShowRateDialog(activity);
        // Later stores remind and stamps a time, so an immediate retry shows nothing.
        answer(prompt(activity), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("remind", prefs.getString("PREFS_USER_RATE_ME_RESP_KEY", null));
        RateAppHelper.maybeShowRateDialog(activity);
        assertNull(prompt(activity));
        // Moving the remind time 25 hours back puts it more than a day ago, which lets the prompt
        // return.
        prefs.edit().putLong("PREFS_USER_REMIND_TIME_REC_KEY", System.currentTimeMillis() - Duration.ofHours(25).toMillis()).apply();
        RateAppHelper.maybeShowRateDialog(activity);

        // No stores never, and after that no call shows the prompt, even with both counts met.
        answer(prompt(activity), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("never", prefs.getString("PREFS_USER_RATE_ME_RESP_KEY", null));
        RateAppHelper.maybeShowRateDialog(activity);
        assertNull(prompt(activity));
    }
}
