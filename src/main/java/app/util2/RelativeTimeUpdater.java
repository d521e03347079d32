/*
 * Keeps a label showing how long ago lastSeen was set. The owner posts this runnable to the
 * handler, and each run reschedules itself on that same handler. resetTimestamp restarts the count
 * from now, and a lastSeen of zero marks that no time has been recorded yet.
 */
package app.util2;

import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Periodically updates a label with the time elapsed since the last update, rescheduling
 * itself after 10 seconds on the first run and every 15 seconds after that.
 */
public class RelativeTimeUpdater implements Runnable {
    private TextView label;
    private Handler handler;
    private long lastSeen = 0;
    private long currentTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yy hh:mm:ss");

    public RelativeTimeUpdater(Handler handler, TextView label) {
        this.handler = handler;
        this.label = label;
    }

    public void resetTimestamp() {
        lastSeen = System.currentTimeMillis();
    }

    @Override
    public void run() {
        currentTime = System.currentTimeMillis();
        int seconds = (int) ((currentTime - lastSeen) / 1000);
        // First run with no timestamp: record now, show the shortest text, and check again in 10
        // seconds instead of the usual 15.
        if (lastSeen == 0) {
            lastSeen = System.currentTimeMillis();
            label.setText("A few seconds ago");
            // Removing pending posts first leaves one queued run of this object on the handler,
            // even if it was also posted from elsewhere.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10000);
            return;
        }
        String output;
        // Buckets are checked in ascending order, so 70 seconds gives "Less than 2 minutes".
        if (seconds < 5) {
            output = "A few seconds ago";
        } else if (seconds < 15) {
            output = "Less than 15 seconds";
        } else if (seconds < 30) {
            output = "Less than 30 seconds";
        } else if (seconds < 60) {
            output = "Less than a minute";
        } else if (seconds < 120) {
            output = "Less than 2 minutes";
        } else if (seconds < 180) {
            output = "Less than 3 minutes";
        } else if (seconds < 240) {
            output = "Less than 4 minutes";
        } else if (seconds < 300) {
            output = "Less than 5 minutes ago";
        } else {
            // From 300 seconds on, shows the absolute time of lastSeen rather than the elapsed
            // time.
            output = timeFormat.format(new Date(lastSeen));
        }
        label.setText(output);
        handler.removeCallbacks(this);
        handler.postDelayed(this, 15000);
    }
}
