/*
 * The given task is run on the loader's background thread, and that same task is handed back so
 * its results can be read.
 */
package app.schedule;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public class ScheduleLoader extends AsyncTaskLoader {

  private ScheduleTask task;

  public ScheduleLoader(Context context, ScheduleTask task) {
    super(context);
    this.task = task;
  }

  @Override
  public ScheduleTask loadInBackground() {
    task.run();
    return task;
  }
}
