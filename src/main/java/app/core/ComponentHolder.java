package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.di.ActivityComponent;
import app.di.ActivityComponentImpl;
import app.di.AnalyticsModule;
import app.di.AppDependencies;

import com.jalvenia.transportation.BusScheduleApplication;

/**
 * Base of every activity: builds the activity's component from the application's dependencies
 * and injects the subclass before super.onCreate, so restored fragments find the component when
 * they attach and ask for it through getActivityComponent.
 */
public abstract class ComponentHolder extends AppCompatActivity {

    protected ActivityComponent component;

    public abstract void injectActivity(AppDependencies dependencies);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        component = ActivityComponentImpl.builder()
                .setAnalyticsModule(new AnalyticsModule(this))
                .setAppDependencies(BusScheduleApplication.getInstance().getAppComponent())
                .build();
        injectActivity(component);
        super.onCreate(savedInstanceState);
    }

    public ActivityComponent getActivityComponent() {
        return component;
    }
}
