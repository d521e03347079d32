/*
 * Static facade over Flurry event logging and the Firebase collection switch; the private
 * constructor keeps it from being instantiated.
 */
package analytics;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one analytics entry point; events go to Flurry, and the user's consent switches
 * Firebase collection.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public static void logEvent(String category, String action) {
        logEvent(category, action, null);
    }

    /**
     * Flurry receives action as the event name, with category and, when label is non-null, label
     * as parameters; for example ("map", "open", null) logs event "open" with {category=map}.
     */
    public static void logEvent(String category, String action, String label) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("category", category);
        if (label != null) {
            parameters.put("label", label);
        }
        FlurryAgent.logEvent(action, parameters);
    }

    public static void logLabeledEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    /**
     * Needs the application instance to exist before this is called.
     */
    public static void setConsent(boolean consent) {
        FirebaseAnalytics.getInstance(BusScheduleApplication.getInstance()).setAnalyticsCollectionEnabled(consent);
    }
}
