package app.schedule;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class TimestampLoader extends AsyncTaskLoader {

  private Gson gson;

  public TimestampLoader(Context context) {
    super(context);
    gson = new GsonBuilder()
        .setDateFormat("EEE MMM d HH:mm:ss Z yyyy")
        .create();
  }

  @Override
  public List loadInBackground() {
    return null;
  }

  @Override
  protected void onReset() {
    super.onReset();
    // Reset also cancels any load still in flight.
    onStopLoading();
  }

  @Override
  protected void onStartLoading() {
    // Every start forces a fresh load; no cached result is delivered first.
    forceLoad();
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
}
