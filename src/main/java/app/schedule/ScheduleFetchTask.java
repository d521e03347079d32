/*
 * A route timetable is fetched over HTTP and parsed off the caller's thread. The work runs through
 * run(); getSchedule and isRunning expose the outcome and progress afterwards. A failed fetch or
 * parse leaves schedule as it was, null if no run has succeeded.
 */
package app.schedule;

import android.net.Uri;
import android.util.Log;

import app.predictions.HttpFetcher;

import app.transit.parser.ScheduleParser;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.List;

public class ScheduleFetchTask implements ScheduleTask {

  private final static String TAG = "ScheduleFetchTask";

  private boolean running;
  private List schedule;
  private String routeId;
  private String agencyId;

  public ScheduleFetchTask(String agencyId, String routeId) {
    this.routeId = routeId;
    this.agencyId = agencyId;
  }

  public List getSchedule() {
    return schedule;
  }

  public boolean isRunning() {
    return running;
  }

  @Override
  public void run() {
    running = true;
    Log.d(TAG, "executeTask");

    // Only the route id is URL-encoded, so a route "N Judah" becomes "N%20Judah", while the agency
    // id is inserted as given.
    String scheduleUrl = "?command=schedule&a=" + agencyId + "&r=" + Uri.encode(routeId);
    HttpFetcher fetcher = new HttpFetcher(URI.create("https://retro.umoiq.com/service/publicXMLFeed" + scheduleUrl));
    String scheduleXML = fetcher.fetch();
    // Clearing the flag on every early exit keeps isRunning from staying true after a failure.
    if (!"success".equals(fetcher.getStatus())) {
      running = false;
      return;
    }

    ByteArrayInputStream in = new ByteArrayInputStream(scheduleXML.getBytes());
    ScheduleParser scheduleParser = new ScheduleParser(in);
    scheduleParser.parse();

    if (!"success".equals(scheduleParser.getStatus())) {
      running = false;
      return;
    }

    this.schedule = scheduleParser.routes;
    running = false;
  }
}
