/*
 * Loads nothing: each start forces a background load whose result is always null, and stopping or
 * resetting cancels any load still pending.
 */
package app.predictions;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.List;

public class EmptyPredictionLoader extends AsyncTaskLoader {

  private static final String TAG = "EmptyPredictionLoader";
  Gson gson = new Gson();

  private static final String charsetName = Charset.forName("UTF8").name();

  private String source;

  public EmptyPredictionLoader(Context context, String source) {
    super(context);
    this.source = source;
    Log.d(TAG, "created");
  }

  @Override
  public List loadInBackground() {
    // The loader still delivers this null result on every start, so whatever receives it must
    // handle null.
    return null;
  }

  @Override
  protected void onReset() {
    super.onReset();

    onStopLoading();
  }

  @Override
  protected void onStartLoading() {
    forceLoad();
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
}
