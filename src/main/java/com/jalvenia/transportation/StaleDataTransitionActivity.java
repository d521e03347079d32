/*
 * Starts a recovery service and waits on the event bus for a RefreshEvent, which reopens
 * BusScheduleActivity and closes this screen. The bus registration lasts from onCreate to
 * onDestroy, so an event posted while the screen is gone is missed.
 */
package com.jalvenia.transportation;

import android.content.Intent;
import android.os.Bundle;

import app.core.ComponentHolder;
import app.di.AppDependencies;

import com.jalvenia.transportation.infra.services.StaleDataRecoveryIntentService;
import com.jalvenia.transportation.mbta.R;

import events.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a progress screen while StaleDataRecoveryIntentService rebuilds the route data, then
 * returns to the main screen.
 */
public class StaleDataTransitionActivity extends ComponentHolder {

    EventBus eventBus;

    @Override
    public void injectActivity(AppDependencies dependencies) {
        component.injectStaleDataTransitionActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stale_data_transition);
        eventBus.register(this);
        // Guarded by saved state so a rotation does not start the service a second time.
        if (savedInstanceState == null) {
            startService(new Intent(this, StaleDataRecoveryIntentService.class));
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        Intent intent = new Intent(this, BusScheduleActivity.class);
        // CLEAR_TOP closes the activities above an existing BusScheduleActivity in the task;
        // finish also ends this screen when none was there.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
