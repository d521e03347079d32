package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves: it only logs what the app
 * reports.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, Throwable exception) {
        Log.w(TAG, errorId + ": " + message, exception);
    }
}
