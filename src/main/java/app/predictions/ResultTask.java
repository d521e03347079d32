/*
 * Abstract AsyncTask whose subclasses implement deliver for a method-less ResultListener.
 */
package app.predictions;

import android.os.AsyncTask;

public abstract class ResultTask extends AsyncTask {
  public abstract void deliver(ResultListener listener);
  public interface ResultListener {}
}
