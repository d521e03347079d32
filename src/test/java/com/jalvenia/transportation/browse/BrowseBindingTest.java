package com.jalvenia.transportation.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.BrowseBaseBinding;
import app.databinding.RouteInfoBinding;
import app.transit.Arrival;
import app.transit.Predictions;
import app.transit.Tweet;

import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseBindingTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TweetListViewModel listViewModel = new TweetListViewModel();
    private final PredictionViewModel predictionViewModel = new PredictionViewModel();

    /** The route screen's layout, bound as the fragment binds it and attached to a window. */
    private BrowseBaseBinding bindRouteList() {
        BrowseBaseBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.fragment_route_list, null, false);
        binding.setVariable(8, listViewModel);
        binding.setVariable(20, predictionViewModel);
        activity.setContentView(binding.getRoot());
        idle();
        return binding;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Arrival arrival(String seconds) {
        Arrival arrival = new Arrival();
        arrival.setEpoch(seconds);
        arrival.setSeconds(seconds);
        arrival.setMinutes(String.valueOf(Integer.parseInt(seconds) / 60));
        arrival.setDeparting("false");
        return arrival;
    }

    @Test
    public void predictionCardFollowsItsViewModel() {
        BrowseBaseBinding binding = bindRouteList();
        final int[] favoriteClicks = {0};
        binding.setVariable(10, new PredictionViewModel.ActionListener() {
            public void onFavoriteButtonClicked() { favoriteClicks[0]++; }
            public void onMapButtonClicked() { }
            public void onScheduleButtonClicked() { }
        });
        assertEquals(View.VISIBLE, binding.predictionCards.refreshLayout.getVisibility());
        assertEquals("No predictions at this time", binding.predictionCards.titleText.getText().toString());

        Predictions predictions = new Predictions();
        predictions.setArrivals(new ArrayList(Arrays.asList(arrival("180"), arrival("720"), arrival("1200"))));
        listViewModel.loading.set("39 - Forest Hills");
        predictionViewModel.setTitle("39");
        predictionViewModel.setSubtitle("Back Bay");
        predictionViewModel.setPredictions(new ArrayList(Arrays.asList(predictions)));
        predictionViewModel.mapVisible.set(true);
        predictionViewModel.favoriteVisible.set(true);
        idle();

        assertEquals("39 - Forest Hills", binding.stopSelector.getText().toString());
        assertEquals("39", binding.predictionCards.routeText.getText().toString());
        assertEquals("Back Bay", binding.predictionCards.stopText.getText().toString());
        assertEquals("Arrives in", binding.predictionCards.titleText.getText().toString());
        assertEquals("3m", binding.predictionCards.timeText.getText().toString());
        assertEquals(", 12m, 20m", binding.predictionCards.alertsText.getText().toString());
        assertTrue(binding.predictionCards.favoriteCheckBox.isChecked());
        assertEquals(View.GONE, binding.predictionCards.refreshLayout.getVisibility());

        binding.predictionCards.favoriteCheckBox.performClick();
        assertFalse(predictionViewModel.mapVisible.get());
        assertEquals(1, favoriteClicks[0]);
    }

    @Test
    public void alertListShowsOneRowPerTweet() {
        BrowseBaseBinding binding = bindRouteList();
        List tweets = new ArrayList();
        for (String text : new String[] {"Delays on 39", "Shuttle buses", "Detour at Back Bay"}) {
            Tweet tweet = new Tweet();
            tweet.text = text;
            tweet.createdAt = new Date(System.currentTimeMillis() - 5 * 60 * 1000);
            tweet.username = "MBTA";
            tweet.screenName = "MBTA";
            tweets.add(tweet);
        }
        listViewModel.setTweets(tweets);
        idle();

        assertEquals("MBTA @MBTA", binding.predictionTitle.getText().toString());
        assertEquals(3, binding.alertsRecycler.getChildCount());
        RouteInfoBinding row = DataBindingUtil.getBinding(binding.alertsRecycler.getChildAt(2));
        assertEquals("Detour at Back Bay", row.title.getText().toString());
        assertEquals("5 min ago", row.subtitle.getText().toString());
    }
}
