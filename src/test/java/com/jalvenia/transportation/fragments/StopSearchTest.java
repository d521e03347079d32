/*
 * Robolectric tests of the toolbar stop search on the main screen. A submitted stop id opens the
 * more-predictions screen for that stop, and other text shows a snackbar. A stop with no
 * predictions shows a dialog whose button closes that screen. The search helper repeats a user's
 * steps, and MoreRoutePredictionTest's open and cards helpers start the screen and read its cards.
 */
package com.jalvenia.transportation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.more.MoreRoutePredictionActivity;
import com.jalvenia.transportation.more.MoreRoutePredictionTest;

import java.time.Clock;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StopSearchTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        // a device has been up for a while: the loaders' 15 s update throttle counts from boot
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /** Opens the toolbar search, types the text and submits it. */
    private static void search(BusScheduleActivity activity, String text) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.mi_search);
        item.expandActionView();
        // Idling lets the expanded SearchView attach before its text field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // the typing happens in the search field, which Robolectric's activity reports as focused once told
        shadowOf(activity).setCurrentFocus(item.getActionView().findViewById(androidx.appcompat.R.id.search_src_text));
        ((SearchView) item.getActionView()).setQuery(text, true);
        // setQuery with submit true fires the search. Idling afterwards runs its handler, so the
        // started intent or the snackbar is in place when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStopIdOpensThePredictionsAtThatStop() throws Exception {
        BusScheduleActivity activity = StandIn.launch().get();
        // The padded text still opens stop 110, so spaces around the id are accepted.
        search(activity, " 110 ");
        MoreRoutePredictionActivity screen = MoreRoutePredictionTest.open(shadowOf(activity).getNextStartedActivity());

        // Two cards, and cards marks each of them as showing arrivals.
        assertEquals(2, MoreRoutePredictionTest.cards(screen).size());
        assertTrue(MoreRoutePredictionTest.cards(screen).containsAll(Arrays.asList(
                "1 Massachusetts Ave @ Holyoke Gate Harvard Square arrivals",
                "1 Massachusetts Ave @ Holyoke Gate Nubian Station arrivals")));
    }

    @Test
    public void otherTextAsksForAStopIdAndAStopWithoutPredictionsSaysSoAndCloses() throws Exception {
        BusScheduleActivity activity = StandIn.launch().get();
        search(activity, "Harvard");
        // Text that is not all digits starts no activity and only shows the snackbar message.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Enter a valid stop ID (digits only)",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // A digit-only id still opens the screen. The error dialog comes from the screen itself.
        search(activity, "999");
        MoreRoutePredictionActivity screen = MoreRoutePredictionTest.open(shadowOf(activity).getNextStartedActivity());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(StandIn.shownTexts(error.getWindow().getDecorView()).contains("No other predictions are available for this stop."));
        ((AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the looper runs, the positive button dismisses the dialog and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
