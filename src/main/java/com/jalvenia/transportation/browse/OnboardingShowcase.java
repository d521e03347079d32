package com.jalvenia.transportation.browse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import analytics.Analytics;
import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import com.jalvenia.transportation.mbta.R;
import androidx.core.content.ContextCompat;

/**
 * Runs the route list onboarding once. Whether it runs depends on the session count stored in
 * SharedPreferences, which this class only reads.
 */
public class OnboardingShowcase {
    private final SharedPreferences preferences;

    public interface OnboardingCallback {
        void onShowcaseStarting();

        void onShowcaseDismissed();
    }

    public OnboardingShowcase(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    /**
     * @param activity the activity hosting the views
     * @param titleView the view to anchor the welcome step
     * @param routeView the view to anchor onboarding step 1
     * @param directionView the view to anchor onboarding step 2
     * @param stopView the view to anchor onboarding step 3
     * @param arrivalTimesView the view to anchor the last onboarding step
     * @return true if showing the onboarding process; otherwise, false
     */
    public boolean showIfNeeded(final Activity activity, View titleView, View routeView,
            View directionView, View stopView, View arrivalTimesView, View scheduleButton,
            final OnboardingCallback callback) {
        // A missing key reads as 0, so a fresh install counts as a first run.
        long numSessions = preferences.getLong("PREFS_NUM_SESSIONS_KEY", 0);

        // Show the onboarding screens if and only if the user has never used the app
        // before (e.g. this is the first time the app is running on this device).
        if (numSessions == 0) {
            // Build the onboarding showcases
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);

            // Steps are added in display order: title, route, direction, stop, then arrival times.
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTitleText(activity.getString(R.string.onboarding_welcome))
                    .setTarget(titleView)
                    .setContentText(activity.getString(R.string.onboarding_welcome_message))
                    .setDismissText(activity.getString(R.string.onboarding_next))
                    .setDismissOnTouch(true)
                    .withRectangleShape()
                    .setDelay(250)
                    .build());

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(routeView)
                    .setTitleText(activity.getString(R.string.onboarding_step_1_message))
                    .setDismissText(activity.getString(R.string.onboarding_got_it))
                    .setDismissOnTouch(true)
                    .setTargetTouchable(true)
                    .setDismissOnTargetTouch(true)
                    .setDelay(250)
                    .build());

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(directionView)
                    .setTitleText(activity.getString(R.string.onboarding_step_2_message))
                    .setDismissText(activity.getString(R.string.onboarding_got_it))
                    .setDismissOnTouch(true)
                    .setDismissOnTargetTouch(true)
                    .setTargetTouchable(true)
                    .setDelay(250)
                    .build());

            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(stopView)
                    .setTitleText(activity.getString(R.string.onboarding_step_3_message))
                    .setContentText(activity.getString(R.string.onboarding_step_3_content_text))
                    .setDismissText(activity.getString(R.string.onboarding_got_it))
                    .setDismissOnTouch(true)
                    .setDismissOnTargetTouch(true)
                    .setTargetTouchable(true)
                    .setDelay(250)
                    .build());

            // Only the last step has a listener. Its second callback calls onShowcaseDismissed, asks
            // for location access and logs the finish event.
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(arrivalTimesView)
                    .setTitleText(activity.getString(R.string.onboarding_see_bus_times_title))
                    .setContentText(activity.getString(R.string.onboarding_auto_update_content_text))
                    .setDismissText(activity.getString(R.string.onboarding_done))
                    .setDismissOnTouch(true)
                    .setDismissOnTargetTouch(true)
                    .setDelay(250)
                    .setTargetTouchable(true)
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                            // Do nothing
                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                            // callback may be null here.
                            if (callback != null) {
                                callback.onShowcaseDismissed();
                            }

                            // Ask for location access if neither precise nor approximate location is granted
                            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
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
                    .build());

            sequence.singleUse("ROUTE_LIST_SHOWCASE_ID");
            if (!sequence.hasFired() && callback != null) {
                callback.onShowcaseStarting();
            }
            sequence.start();

            Analytics.logEvent("Showcase", "Showcase_RouteListStarted");

            // Any first run returns true; later runs return false without building anything.
            return true;
        } else {
            return false;
        }
    }
}
