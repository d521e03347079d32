/*
 * Supplies FirebaseAnalytics for the activity graph, using the held ComponentHolder as its
 * context.
 */
package app.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ComponentHolder;

public class AnalyticsModule {
    private ComponentHolder context;

    public AnalyticsModule(ComponentHolder context) {
        this.context = context;
    }

    public FirebaseAnalytics provideAnalytics() {
        return FirebaseAnalytics.getInstance(context);
    }
}
