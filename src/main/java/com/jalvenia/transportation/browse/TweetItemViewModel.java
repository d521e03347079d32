/*
 * Presents one Tweet as a list row. Its HTML text becomes a spannable with clickable links, and
 * its creation time is shown as minutes or hours ago, or as a formatted date once a day has
 * passed.
 */
package com.jalvenia.transportation.browse;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.util.Linkify;

import androidx.databinding.BaseObservable;

import app.transit.Tweet;
import adapter.BindingItem;

import com.jalvenia.transportation.mbta.R;

import java.text.SimpleDateFormat;

public class TweetItemViewModel extends BaseObservable implements BindingItem.ItemHandler {
    private final Tweet tweet;

    /**
     * One static instance is shared by every view model. SimpleDateFormat is not thread-safe, so
     * formatting must stay on one thread.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE. MMM d, h:mmaa");

    public TweetItemViewModel(Tweet tweet) {
        this.tweet = tweet;
    }

    public Spannable getLinkedText(Context context) {
        Spannable text = new SpannableString(Html.fromHtml(tweet.text));

        // Adds a link span for every pattern Linkify.ALL covers, on top of any links the HTML
        // already produced.
        Linkify.addLinks(text, Linkify.ALL);
        return text;
    }

    public CharSequence getRelativeTime(Context context) {
        // Example: a tweet from 150 minutes ago gives dt 9,000,000 ms, which is under a day but
        // not under an hour, so hoursAgo is 2 by integer division. 59 minutes 59 seconds still
        // gives 59 minutes. A createdAt in the future makes dt negative and falls into the minutes
        // branch.
        long dt = System.currentTimeMillis() - tweet.createdAt.getTime();

        if (dt < DateUtils.DAY_IN_MILLIS) {
            if (dt < DateUtils.HOUR_IN_MILLIS) {
                long minutesAgo = dt / DateUtils.MINUTE_IN_MILLIS;

                return context.getString(R.string.alerts_minutes_ago, minutesAgo);
            } else {
                long hoursAgo = dt / DateUtils.HOUR_IN_MILLIS;

                return context.getString(R.string.alerts_hours_ago, hoursAgo);
            }
        } else {
            return dateFormat.format(tweet.createdAt);
        }
    }
}
