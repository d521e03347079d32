package analytics;

import com.flurry.android.FlurryAgent;

/**
 * The app's one analytics entry point; events go to Flurry.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }
}
