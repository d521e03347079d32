/*
 * Transit alerts are downloaded from a backend and parsed from JSON on a background thread. Each
 * start forces a new fetch instead of reusing an earlier result. Stopping or resetting cancels the
 * load that is in progress.
 */
package app.schedule;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.predictions.HttpFetcher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalvenia.transportation.infra.network.responses.TweetAlertsResponse;

import java.net.URI;
import java.util.List;

public class TweetLoader extends AsyncTaskLoader {

  private static final String ALERTS_URL = "https://api.transit.example/api/transit/alerts/fetch";

  private Gson gson;

  public TweetLoader(Context context) {
    super(context);
    // Date fields in the reply must follow this pattern, for example a day name, month, day,
    // 24-hour time, zone offset and year; any other layout fails parsing.
    gson = new GsonBuilder()
        .setDateFormat("EEE MMM d HH:mm:ss Z yyyy")
        .create();
  }

  @Override
  public List loadInBackground() {
    // The backend's alerts; a failed fetch or an unreadable reply gives null.
    HttpFetcher fetcher = new HttpFetcher(URI.create(ALERTS_URL));
    String json = fetcher.fetch();
    if (!"success".equals(fetcher.getStatus())) {
      return null;
    }
    try {
      TweetAlertsResponse response = gson.fromJson(json, TweetAlertsResponse.class);
      // Gson returns null for an empty body, so this check avoids dereferencing a missing
      // response.
      return response == null ? null : response.tweets;
    } catch (JsonParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  protected void onReset() {
    super.onReset();
    // Reset reuses the stop path so that any background load still running is cancelled.
    onStopLoading();
  }

  @Override
  protected void onStartLoading() {
    // Forcing a load at every start means results are never cached between starts.
    forceLoad();
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
}
