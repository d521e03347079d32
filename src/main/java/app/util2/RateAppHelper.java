package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import com.flurry.android.FlurryAgent;
import com.jalvenia.transportation.apprating.RateAppDialogFragment;

import java.util.Date;

public abstract class RateAppHelper {

    public static void maybeShowRateDialog(FragmentActivity activity) {
        // check to see if we should show the rating prompt
        if (shouldShowRatePrompt(activity)) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // Skips showing when a dialog with this tag is already attached, so repeated calls do
            // not stack prompts or log the events twice.
            if (fm.findFragmentByTag(RateAppDialogFragment.FRAGMENT_TAG) == null) {
                RateAppDialogFragment rateDialog = new RateAppDialogFragment();
                rateDialog.show(
                        activity.getSupportFragmentManager(),
                        RateAppDialogFragment.FRAGMENT_TAG
                );
                FlurryAgent.logEvent("RateMe");
                Analytics.logEvent("Rate", "Rate_Shown");
            }
        }
    }

    /**
     * Checks the app usage data to determine if we should display the rate this app
     * call to action. The criteria are based on the number of days the app was used,
     * the number of sessions, and the user's previous response to the prompt.
     * @return true if the rate this app prompt should be shown.
     */
    private static boolean shouldShowRatePrompt(Context ctx) {
        // get app usage pref data
        SharedPreferences prefs = ctx.getSharedPreferences(
                "prefs",
                Context.MODE_PRIVATE
        );
        // first get the current rate menu preference to determine if we should display or not
        String rateMeResp = prefs.getString(
                "PREFS_USER_RATE_ME_RESP_KEY",
                "n/a"
        );
        // check first to see if the user already chose never to be shown again
        if ("never".equals(rateMeResp)) {
            return false;
        }
        // check second to see if the user has already chosen yes
        if ("yes".equals(rateMeResp)) {
            return false;
        }
        // lastly, check the time, if reminding later.
        long now = System.currentTimeMillis();
        if ("remind".equals(rateMeResp)) {
            // if the last time they chose remind me later is more than a day ago, show it again.
            long timeThen = prefs.getLong(
                    "PREFS_USER_REMIND_TIME_REC_KEY",
                    now
            );
            // A missing remind timestamp defaults to now, so the prompt stays hidden. 86400000 ms
            // is 24 hours: choosing remind at 10:00 shows the prompt again only after 10:00 the
            // next day.
            Date timeNowDate = new Date(now);
            if (timeNowDate.after(new Date(timeThen + DateUtils.DAY_IN_MILLIS))) {
                return true;
            } else {
                return false;
            }
        }
        // otherwise check how many sessions and days the user has
        // used the app to determine prompt placement
        long numSesh = prefs.getLong("PREFS_NUM_SESSIONS_KEY", 0);
        int numDaysUsed = prefs.getInt("PREFS_NUM_DAYS_USED", 0);
        // Requires at least 3 days and at least 4 sessions. The counts are read only when no
        // response is stored.
        if (
                numDaysUsed > 2 &&
                        numSesh > 3L) {
            return true;
        }

        return false;
    }

}
