/*
 * Robolectric tests of the more-predictions screen, which shows a stop's predictions as cards,
 * plus helpers that other tests reuse. open starts the screen from an intent the app started and
 * runs the looper until the progress view is gone. cards turns each card into one string that can
 * be compared. The test reaches the screen from a favourite's card menu through
 * FavoritesFragmentTest helpers, then checks the title, the two cards, and that refresh shows
 * progress and then the same cards.
 */
package com.jalvenia.transportation.more;

import static com.jalvenia.transportation.favorite.FavoritesFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MainBinding;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.favorite.FavoritesFragmentTest;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreRoutePredictionTest {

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

    /** Starts the more-predictions screen the app asked for and runs it until its load ends. */
    public static MoreRoutePredictionActivity open(Intent intent) throws Exception {
        // Fails unless the app's intent is for this screen.
        assertEquals(MoreRoutePredictionActivity.class.getName(), intent.getComponent().getClassName());
        MoreRoutePredictionActivity screen = Robolectric.buildActivity(MoreRoutePredictionActivity.class, intent).setup().get();
        // A progress view that is GONE marks the end of the load, and the cards are read only
        // after that.
        StandIn.runUntil(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        return screen;
    }

    /** Each card's route, stop and direction, and whether it shows arrivals. */
    public static List<String> cards(MoreRoutePredictionActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_prediction_list);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition is null for a card that is not laid out, so this
            // expects every card to be on screen.
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            // Example: a Red Line card at Harvard towards Alewife that shows 5m becomes "Red Line
            // Harvard Alewife arrivals". A hidden prediction, or text that is not digits followed
            // by m or s, gives "none".
            cards.add(text(card, R.id.route) + " " + text(card, R.id.stop) + " " + text(card, R.id.direction)
                    + (card.findViewById(R.id.prediction).getVisibility() == View.VISIBLE
                            && text(card, R.id.prediction).matches("\\d+[ms]") ? " arrivals" : " none"));
        }
        return cards;
    }

    @Test
    public void aFavoritesMenuOpensEveryPredictionAtItsStopTitledWithTheStop() throws Exception {
        // A favourite for Red, direction 1, at place-harsq. It is stored before launch so the
        // favourites tab lists it.
        FavoritesFragmentTest.storeFavorite("Red", 1, "place-harsq", 1);
        BusScheduleActivity activity = StandIn.launch().get();
        MainBinding tab = FavoritesFragmentTest.openFavorites(activity, 1);

        FavoritesFragmentTest.chooseOnCard(tab, 0, R.id.mi_more_predictions);
        MoreRoutePredictionActivity screen = open(shadowOf(activity).getNextStartedActivity());

        // The title is the stop's name, not its id.
        assertEquals("Harvard", screen.getSupportActionBar().getTitle().toString());
        assertEquals("More predictions", screen.getSupportActionBar().getSubtitle().toString());
        // the favourite's direction and the line's other direction at the stop, under the line's long name
        List<String> shown = cards(screen);
        assertEquals(2, shown.size());
        assertTrue(shown.containsAll(Arrays.asList("Red Line Harvard Alewife arrivals",
                "Red Line Harvard Ashmont/Braintree arrivals")));

        // Refresh shows progress at once, which is checked before the looper runs. The load then
        // brings back the same two cards.
        screen.findViewById(R.id.fb_refresh).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
        StandIn.runUntil(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_prediction_list).getVisibility());
        assertEquals(shown, cards(screen));
    }
}
