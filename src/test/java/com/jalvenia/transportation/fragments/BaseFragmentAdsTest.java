/*
 * Robolectric tests of the app's ads: a banner on the main screen, interstitials gated by earlier
 * use (StandIn.usedBefore) and by ad-control rows inserted through the content resolver, an upsell
 * dialog after an interstitial, and ad removal bought through TestStore. Each test starts a
 * StandIn server. Afterwards it stops the server, clears TestStore and puts back the application's
 * Random, because one test swaps it. The helpers form a chain: adControl writes a row,
 * StandIn.launch starts the main activity, startedAd advances the main looper until an ad activity
 * starts, watch plays that ad through an activity lifecycle, and close ends a session so the next
 * launch starts fresh.
 */
package com.jalvenia.transportation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.TestStore;
import com.google.android.gms.ads.AdActivity;
import com.google.android.material.tabs.TabLayout;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.map.RouteMapActivity;
import com.jalvenia.transportation.mbta.R;

import java.time.Clock;
import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInServer;
import transit.data.BusContract;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentAdsTest {

    /**
     * Product id that TestStore offers and buys. Buying it is what turns the ads off in the first
     * and last tests.
     */
    private static final String SUBSCRIPTION = "remove.ads.subscription.monthly.1";

    private StandInServer server;
    /**
     * Captured when the test instance is built, before any test body runs. stopServer writes it
     * back after a test replaces the field with a Random whose nextInt always returns 0. Without
     * that, the swap would carry into later tests in the same process.
     */
    private final Random random = BusScheduleApplication.random;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
        // Clears the store so a purchase or product from one test does not carry into the next.
        TestStore.clear();
        BusScheduleApplication.random = random;
    }

    /**
     * Inserts one ad-control row for the named target, with enabled set to 1 or 0. The tests use
     * the names route_list, nearby and maps.
     */
    public static void adControl(String name, int enabled) {
        ContentValues row = new ContentValues();
        row.put("target_ad_name", name);
        row.put("enabled", enabled);
        row.put("delay_type", "fixed");
        row.put("display_probability", 1f);
        // an ad comes only as startedAd moves the clock, not while a test answers a dialog
        row.put("fixed_start_delay", 100);
        row.put("min_start_delay", 0);
        row.put("max_start_delay", 0);
        // The row goes through the app's content resolver, so the app reads it as it reads any
        // other row. Every caller inserts before the StandIn.launch it should affect.
        RuntimeEnvironment.getApplication().getContentResolver().insert(BusContract.AdControlsTable.contentUri, row);
    }

    /**
     * Waits up to the given time for the app to start an ad, and returns it or null. The clock
     * moves in tenths of a second, each with a moment of real time for the loads in flight.
     */
    private static Intent startedAd(Activity activity, long seconds) throws InterruptedException {
        // For example, seconds 6 allows up to 60 ticks, which is 6 s of looper time. The peek ends
        // the loop as soon as an activity has been started, so no time passes after the ad
        // arrives.
        for (int i = 0; i < seconds * 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Unlike peek, this call removes the intent, so a second call would not see the same ad.
        // It returns null when the time runs out.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Closes the app, dropping any ad it started that no test has looked at. */
    private static void close(ActivityController<BusScheduleActivity> controller) {
        // The loop body is empty on purpose. Each getNextStartedActivity call removes one queued
        // intent, and the loop runs until none is left, so a leftover cannot be taken for the next
        // session's ad.
        controller.pause().stop().destroy();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
        }
    }

    /** Shows the started ad as Android would: the app's activity stops under it and resumes once it is closed. */
    private static void watch(ActivityController<BusScheduleActivity> host, Intent ad) {
        // Fails unless the intent is for AdActivity.
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The steps follow Android's order. The host pauses, the ad is created and resumed through
        // setup, and only then does the host stop.
        host.pause();
        ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, ad).setup();
        host.stop();
        assertTrue(StandIn.shownTexts(shown.get().getWindow().getDecorView()).contains("Ad"));
        // The close button must finish the ad. The return then runs in the same order: the ad
        // pauses, the host restarts and resumes, and the ad stops and is destroyed.
        shown.get().findViewById(android.R.id.closeButton).performClick();
        assertTrue(shown.get().isFinishing());
        shown.pause();
        host.restart().resume();
        shown.stop().destroy();
        // Runs whatever the host posted on resume, such as the upsell dialog that the first two
        // tests look for next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBannerShowsAnInterstitialFollowsItsControlRowAndTheUpsellThenSellsAdRemoval() throws Exception {
        // usedBefore(2, 1) is the setting these tests use to make an interstitial due. The third
        // test shows that usedBefore(1, 1) gives none.
        StandIn.usedBefore(2, 1);
        adControl("route_list", 1);
        // Offered in the store so the billing dialog has a product to show.
        TestStore.sell(SUBSCRIPTION, "No ads, every month", "$0.99");
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        BusScheduleActivity activity = controller.get();
        View banner = activity.findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertTrue(StandIn.shownTexts(banner).contains("Ad"));

        watch(controller, startedAd(activity, 1));
        AlertDialog upsell = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        assertTrue(StandIn.shownTexts(upsell.getWindow().getDecorView()).contains("Enjoying the app? One purchase removes all ads."));
        // The positive button leads on to the billing dialog. runUntil waits for a dialog that is
        // not the upsell and has a buy button.
        upsell.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.runUntil(() -> ShadowDialog.getLatestDialog() != upsell
                && ShadowDialog.getLatestDialog().findViewById(R.id.buy_button) != null);
        // Marks the subscription bought in TestStore before the buy button is clicked.
        TestStore.buy(SUBSCRIPTION);
        Dialog billing = ShadowDialog.getLatestDialog();
        billing.findViewById(R.id.buy_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.isShowing());
        // Null rather than hidden: after the purchase, the banner view is gone from the layout.
        assertNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void theUpsellIsNotOfferedAgainOnceDeclined() throws Exception {
        StandIn.usedBefore(2, 1);
        adControl("route_list", 1);
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        watch(controller, startedAd(controller.get(), 1));
        AlertDialog upsell = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button declines. After it, a second interstitial, waited for up to 30 s,
        // must not bring the upsell back.
        upsell.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        watch(controller, startedAd(controller.get(), 30));
        // The latest dialog is still the declined upsell, now dismissed. A new upsell would be the
        // latest dialog and would be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialsNeedTheThirdSessionWithoutARowOrAnEnabledRow() throws Exception {
        // nextInt always returns 0, which takes chance out of the case with no control row. The
        // application reads this static field.
        BusScheduleApplication.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        // First step: with usedBefore(1, 1) and no row, no ad comes within 6 s.
        StandIn.usedBefore(1, 1);
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        assertNull(startedAd(controller.get(), 6));
        close(controller);

        // Second step: with usedBefore(2, 1) and still no row, an ad comes.
        StandIn.usedBefore(2, 1);
        controller = StandIn.launch();
        assertNotNull(startedAd(controller.get(), 6));
        close(controller);

        // Third step: a row with enabled 0 turns the interstitial off. usedBefore is not called
        // again before this launch.
        adControl("route_list", 0);
        controller = StandIn.launch();
        assertNull(startedAd(controller.get(), 6));
    }

    @Test
    public void theNearbyTabAndTheMapReadTheirOwnRows() throws Exception {
        // Location is granted so the nearby tab can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        StandIn.usedBefore(2, 1);
        // route_list is off, so the 6 s wait on the first tab brings no ad. The nearby row then
        // brings one within a second of tab 2 being selected.
        adControl("route_list", 0);
        adControl("nearby", 1);
        adControl("maps", 1);
        BusScheduleActivity activity = StandIn.launch().get();
        assertNull(startedAd(activity, 6));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertNotNull(startedAd(activity, 1));

        // The map screen follows the maps row. It shows its own banner and an interstitial within
        // a second.
        RouteMapActivity map = Robolectric.buildActivity(RouteMapActivity.class, RouteMapActivity.createIntent(activity,
                "Red", "Red Line", "North to Alewife", "Red_1", "place-knncl", "Kendall/MIT", "42.3625", "-71.0862")).setup().get();
        assertTrue(StandIn.shownTexts(map.findViewById(R.id.adView)).contains("Ad"));
        assertNotNull(startedAd(map, 1));
    }

    @Test
    public void noInterstitialOnceAdRemovalIsBought() throws Exception {
        StandIn.usedBefore(2, 1);
        adControl("route_list", 1);
        // Bought before launch, so no interstitial comes within 6 s even though the row is
        // enabled.
        TestStore.buy(SUBSCRIPTION);
        assertNull(startedAd(StandIn.launch().get(), 6));
    }
}
