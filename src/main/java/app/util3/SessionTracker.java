package app.util3;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Counts sessions and distinct days of use in SharedPreferences. A new session starts after more
 * than 30 minutes without a call.
 */
public abstract class SessionTracker {

    private static final String PREFS_NUM_SESSIONS_KEY = "PREFS_NUM_SESSIONS_KEY";
    private static final String PREFS_LATEST_SESSION_TIME_KEY = "PREFS_LATEST_SESSION_TIME_KEY";

    // record date of usage
    private static final String PREFS_LAST_DATE_USED_KEY = "PREFS_LAST_DATE_USED_KEY";
    private static final String PREFS_NUM_DAYS_USED = "PREFS_NUM_DAYS_USED";

    private static final long SESSION_DURATION_MS = 30 * 60 * 1000; // 30 minutes
    /**
     * Retrieves the number of sessions from shared preferences
     *
     * @param preferences The shared preferences used to store the data
     * @return the number of sessions
     */
    public static long getNumSessions(SharedPreferences preferences) {
        return preferences.getLong(PREFS_NUM_SESSIONS_KEY, 0L);
    }

    /**
     * Records the current session and increments the number of sessions if this is a different
     * session
     *
     * @param preferences The shared preferences to store the data
     */
    public static void recordSession(SharedPreferences preferences) {

        long currentTimeMillis = System.currentTimeMillis();
        long numSessions = preferences.getLong(PREFS_NUM_SESSIONS_KEY, 0L);
        // On the first call the stored time defaults to now, so no session is counted yet.
        long latestSessionTime = preferences.getLong(PREFS_LATEST_SESSION_TIME_KEY,
                currentTimeMillis);

        Date currentTime = new Date(currentTimeMillis);
        // A call at 10:00 puts the window end at 10:30. A call at 10:31 counts a new session,
        // while one at 10:29 only extends the current one.
        Date latestSessionDate = new Date(latestSessionTime + SESSION_DURATION_MS);

        // If we've gone past the latest session, consider this a new session
        if (currentTime.after(latestSessionDate)) {
            preferences.edit().putLong(PREFS_NUM_SESSIONS_KEY, numSessions + 1L).apply();
        }

        // Stored on every call, so each call moves the window end forward.
        preferences.edit().putLong(PREFS_LATEST_SESSION_TIME_KEY, currentTimeMillis).apply();

        // Track the current date of usage
        if (!DateUtils.isToday(preferences.getLong(PREFS_LAST_DATE_USED_KEY, currentTimeMillis))) {
            int numDaysUsed = preferences.getInt(PREFS_NUM_DAYS_USED, 0) + 1;
            preferences.edit().putInt(PREFS_NUM_DAYS_USED, numDaysUsed).apply();
        }
        preferences.edit().putLong(PREFS_LAST_DATE_USED_KEY, currentTimeMillis).apply();
    }
}
