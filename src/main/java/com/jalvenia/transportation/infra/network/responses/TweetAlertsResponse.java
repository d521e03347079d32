/*
 * Holds a tweet alerts reply: the list is bound from the "twitter_alerts" key, and status is bound
 * by its own name.
 */
package com.jalvenia.transportation.infra.network.responses;

import com.google.gson.annotations.SerializedName;

import app.transit.Tweet;

import java.util.List;

public class TweetAlertsResponse {
	public final String status;
	@SerializedName("twitter_alerts")
	public final List<Tweet> tweets;

	public TweetAlertsResponse(String status, List<Tweet> tweets) {
		this.status = status;
		this.tweets = tweets;
	}
}
