package app.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.StaleDataTransitionActivity;
import com.jalvenia.transportation.map.RouteMapActivity;
import com.jalvenia.transportation.more.MoreRoutePredictionActivity;
import com.jalvenia.transportation.schedules.ScheduleActivity;
import com.jalvenia.transportation.settings.SettingsActivity;

/**
 * Members injected into activities plus analytics, on top of everything AppDependencies exposes.
 * ActivityComponentImpl implements it, and DialogComponentImpl reaches all of it through one
 * ActivityComponent.
 */
public interface ActivityComponent extends AppDependencies {
    void injectSettingsActivity(SettingsActivity activity);
    void injectBusScheduleActivity(BusScheduleActivity activity);
    FirebaseAnalytics getAnalytics();
    void injectStaleDataTransitionActivity(StaleDataTransitionActivity activity);
    void injectRouteMapActivity(RouteMapActivity activity);
    void injectScheduleActivity(ScheduleActivity activity);

    void injectMoreRoutePredictionActivity(MoreRoutePredictionActivity moreRoutePredictionActivity);
}
