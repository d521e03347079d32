/*
 * Backs a list of alert tweets. setTweets keeps at most the first 20, sets the header title from
 * the first tweet, and rebuilds the BindingAdapter's items, each wrapping a TweetItemViewModel.
 * The adapter is created once in the constructor and reused; only its items change.
 */
package com.jalvenia.transportation.browse;

import android.content.Context;
import android.util.Log;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transit.Tweet;
import adapter.BindingAdapter;
import adapter.BindingItem;

import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.List;

public class TweetListViewModel extends BaseObservable {
    public final ObservableField routeTitle = new ObservableField();
    public final ObservableField directionTitle = new ObservableField();
    public final ObservableField stopTitle = new ObservableField();
    public final ObservableField title = new ObservableField();

    private BindingAdapter adapter;
    private List tweets = new ArrayList();

    public interface SelectorListener {
        void onRouteSelectorClicked();

        void onDirectionSelectorClicked();

        void onStopSelectorClicked();
    }

    public TweetListViewModel() {
        // View type 0 is paired with the simple_tweet_alert_item layout; buildItems creates every
        // item with type 0 to match.
        adapter = new BindingAdapter(new ArrayList(), new BindingAdapter.LayoutConfig(
                new int[] { 0 }, new int[] { R.layout.simple_tweet_alert_item }));
    }

    /**
     * Returns null until a non-empty list has been passed to setTweets.
     */
    public String getProfileImageUrl() {
        if (!tweets.isEmpty()) {
            return ((Tweet) tweets.get(0)).profileImageUrl;
        }

        return null;
    }

    public BindingAdapter getAdapter() {
        return adapter;
    }

    private List buildItems() {
        List items = new ArrayList();
        for (Object elem : tweets) {
            Tweet tweet = (Tweet) elem;
            BindingItem bindingItem = new BindingItem(0);
            // Each row gets its own TweetItemViewModel, set under binding variable id 19.
            bindingItem.setVariable(19, new TweetItemViewModel(tweet));
            items.add(bindingItem);
        }

        return items;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public void setTweets(List tweets) {
        // tweets must not be null, since size() is called before any check.
        Log.d("tweets", "we got " + tweets.size() + " tweets");
        // An empty list is ignored, so the previous tweets, title and items stay as they were.
        if (!tweets.isEmpty()) {
            this.tweets.clear();
            // Example: 35 tweets keep the first 20, and 5 keep all 5. The elements are copied into
            // this view model's own list.
            this.tweets.addAll(tweets.subList(0, Math.min(20, tweets.size())));
            title.set(
                    ((Tweet) this.tweets.get(0)).username + " @" + ((Tweet) this.tweets.get(0)).screenName);
            adapter.setItems(buildItems());
            // Fires property id 3 only after the adapter already holds the new items.
            notifyPropertyChanged(3);
        }
    }
}
