/*
 * Tests the ad-removal billing dialog opened from BusScheduleActivity's menu, with products and
 * purchases seeded through TestStore. A test sells the subscription, opens the dialog and waits
 * until its progress view is gone. It then clicks Buy and waits for the snackbar text. A purchase
 * is added only between the two clicks, so the first click fails and the second succeeds. Success
 * is read from PREFS_REMOVE_AD_PURCHASE and from the banner view leaving the layout, both at once
 * and after a relaunch.
 */
package com.jalvenia.transportation.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.RecyclerListBinding;

import com.android.billingclient.api.TestStore;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;

import java.time.Clock;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BillingFragmentTest {

    private static final String SUBSCRIPTION = "remove.ads.subscription.monthly.1";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        // Marks the app as used before, so the launch is not a first session.
        StandIn.usedBefore(2, 1);
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
        // TestStore's lists are static and would otherwise carry into the next test.
        TestStore.clear();
    }

    /**
     * Opens the dialog through the menu item. Then waits until the fragment is added and its
     * progress view is GONE, which the tests take as the end of loading.
     */
    private static Dialog openBilling(BusScheduleActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.mi_billing);
        StandIn.runUntil(() -> billing(activity) != null
                && billing(activity).getDialog().findViewById(R.id.progress).getVisibility() == View.GONE);
        return billing(activity).getDialog();
    }

    /**
     * Null until the fragment has been added under its tag.
     */
    private static BillingFragment billing(BusScheduleActivity activity) {
        return (BillingFragment) activity.getSupportFragmentManager().findFragmentByTag(BillingFragment.FRAGMENT_TAG);
    }

    /**
     * Waits until the dialog's snackbar shows the text, moving the looper's clock a frame at a time
     * as a snackbar that takes the place of another animates.
     */
    private static void snackbar(Dialog dialog, String text) throws Exception {
        StandIn.runFramesUntil(() -> {
            TextView shown = dialog.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && text.equals(shown.getText().toString());
        });
    }

    @Test
    public void theMenuSellsAdRemovalAndAPurchaseThatGoesThroughRemovesTheBanner() throws Exception {
        TestStore.sell(SUBSCRIPTION, "No ads, every month", "$0.99");
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        BusScheduleActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.adView));

        Dialog dialog = openBilling(activity);
        assertTrue(StandIn.shownTexts(dialog.getWindow().getDecorView())
                .containsAll(Arrays.asList("No ads, every month", "$0.99", "Buy", "Cancel")));
        View buy = dialog.findViewById(R.id.buy_button);
        // This first click comes before any purchase exists, so it fails and the dialog stays
        // open.
        buy.performClick();
        snackbar(dialog, "The purchase did not go through.");
        assertTrue(dialog.isShowing());

        TestStore.buy(SUBSCRIPTION);
        // With the purchase recorded, the same button now succeeds, closes the dialog and stores
        // the purchase.
        buy.performClick();
        snackbar(dialog, "Thank you! Ads are removed.");
        assertFalse(dialog.isShowing());
        assertNotNull(activity.getSharedPreferences("prefs", 0).getString("PREFS_REMOVE_AD_PURCHASE", null));
        // The banner view is removed rather than hidden, so the lookup returns null.
        assertNull(activity.findViewById(R.id.adView));

        controller.pause().stop().destroy();
        // A relaunch reads the stored purchase and builds no banner.
        assertNull(StandIn.launch().get().findViewById(R.id.adView));
    }

    @Test
    public void unpaidTheBannerShowsAndTheListIsEmptyUntilCancelled() throws Exception {
        BusScheduleActivity activity = StandIn.launch().get();
        View banner = activity.findViewById(R.id.adView);
        // Without a purchase, the banner is on screen and shows its Ad label.
        assertTrue(banner.isShown());
        assertTrue(StandIn.shownTexts(banner).contains("Ad"));

        Dialog dialog = openBilling(activity);
        RecyclerListBinding binding = DataBindingUtil.getBinding(billing(activity).getView());
        // No product was sold, so the list is empty.
        assertEquals(0, binding.recyclerView.getAdapter().getItemCount());
        // Only the title, the note and Cancel are shown.
        assertEquals(Arrays.asList("Remove ads", "One purchase removes all ads.", "Cancel"),
                StandIn.shownTexts(dialog.getWindow().getDecorView()));
        // The binding's button is Cancel, which closes the dialog and stores nothing.
        binding.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSharedPreferences("prefs", 0).getString("PREFS_REMOVE_AD_PURCHASE", null));
    }
}
