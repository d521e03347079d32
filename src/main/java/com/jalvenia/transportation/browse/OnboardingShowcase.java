package com.jalvenia.transportation.browse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.app.ActivityCompat;

import analytics.Analytics;
import uk.co.deanwild.materialshowcaseview.e_2;
import uk.co.deanwild.materialshowcaseview.f_2;
import uk.co.deanwild.materialshowcaseview.g_2;
import uk.co.deanwild.materialshowcaseview.g_2.d_2;

import com.jalvenia.transportation.mbta.R;
import androidx.core.content.ContextCompat;

/**
 * Runs the route list onboarding once. Whether it runs depends on the session count stored in
 * SharedPreferences, which this class only reads.
 */
public class OnboardingShowcase {
    private final SharedPreferences preferences;

    public interface OnboardingCallback {
        void onShowcaseFinished();

        void onShowcaseSkipped();
    }

    public OnboardingShowcase(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    /**
     * @param activity the activity hosting the views
     * @param titleView the view to anchor the welcome step
     * @param refreshView the view to anchor onboarding step 1
     * @param arrivalView the view to anchor onboarding step 2
     * @param sideView the view to anchor onboarding step 3
     * @param tripBudgetView the view to anchor the last onboarding step
     * @return true if showing the onboarding process; otherwise, false
     */
    public boolean showIfNeeded(final Activity activity, View titleView, View refreshView,
            View arrivalView, View sideView, View tripBudgetView, View addressViews,
            final OnboardingCallback callback) {
        // A missing key reads as 0, so a fresh install counts as a first run.
        long numSessions = preferences.getLong("PREFS_NUM_SESSIONS_KEY", 0);

        // Show the onboarding screens if and only if the user has never used the app
        // before (e.g. this is the first time the app is running on this device).
        if (numSessions == 0) {
            // Build the onboarding showcases
            f_2 sequence = new f_2(activity);

            // Steps are added in display order: title, refresh, arrival, side, then trip budget.
            sequence.b(new d_2(activity)
                    .i(activity.getString(R.string.onboarding_welcome))
                    .h(titleView)
                    .b(activity.getString(R.string.onboarding_welcome_message))
                    .f(activity.getString(R.string.onboarding_next))
                    .e(true)
                    .k()
                    .c(250)
                    .a());

            sequence.b(new d_2(activity)
                    .h(refreshView)
                    .i(activity.getString(R.string.onboarding_step_1_message))
                    .f(activity.getString(R.string.onboarding_got_it))
                    .e(true)
                    .j(true)
                    .d(true)
                    .c(250)
                    .a());

            sequence.b(new d_2(activity)
                    .h(arrivalView)
                    .i(activity.getString(R.string.onboarding_step_2_message))
                    .f(activity.getString(R.string.onboarding_got_it))
                    .e(true)
                    .d(true)
                    .j(true)
                    .c(250)
                    .a());

            sequence.b(new d_2(activity)
                    .h(sideView)
                    .i(activity.getString(R.string.onboarding_step_3_message))
                    .b(activity.getString(R.string.onboarding_step_3_content_text))
                    .f(activity.getString(R.string.onboarding_got_it))
                    .e(true)
                    .d(true)
                    .j(true)
                    .c(250)
                    .a());

            // Only the last step has a listener. Its second callback calls onShowcaseSkipped, asks
            // for location access and logs the finish event.
            sequence.b(new d_2(activity)
                    .h(tripBudgetView)
                    .i(activity.getString(R.string.onboarding_see_bus_times_title))
                    .b(activity.getString(R.string.onboarding_auto_update_content_text))
                    .f(activity.getString(R.string.onboarding_done))
                    .e(true)
                    .d(true)
                    .c(250)
                    .j(true)
                    .g(new e_2() {
                        @Override
                        public void a(g_2 showcaseView) {
                            // Do nothing
                        }

                        @Override
                        public void b(g_2 showcaseView) {
                            // callback may be null here.
                            if (callback != null) {
                                callback.onShowcaseSkipped();
                            }

                            // Ask for location access if neither precise nor approximate location is granted
                            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                                    && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                                // Both permissions are requested together. The result reaches the
                                // activity's onRequestPermissionsResult under request code 167.
                                ActivityCompat.requestPermissions(activity, new String[] {
                                        "android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.ACCESS_COARSE_LOCATION"
                                }, 167);
                            }

                            Analytics.logEvent("Showcase", "Showcase_RouteListFinished");
                        }
                    })
                    .a());

            sequence.e("ROUTE_LIST_SHOWCASE_ID");
            if (!sequence.c()) {
                callback.onShowcaseFinished();
            }
            sequence.g();

            Analytics.logEvent("Showcase", "Showcase_RouteListStarted");

            // Any first run returns true; later runs return false without building anything.
            return true;
        } else {
            return false;
        }
    }
}
