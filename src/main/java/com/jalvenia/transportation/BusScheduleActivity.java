/*
 * Hosts the main tab screen, added on a fresh launch only, and listens on the shared event bus
 * from onCreate until onDestroy. eventBus must already be injected through injectActivity when
 * onCreate registers with it. A granted location request is passed on as two bus events. A
 * NoDirectionEvent shows the stale-data dialog unless one is already shown. Public helpers open
 * the recovery screen or the refresh dialog, and prepare a share intent or a support email.
 */
package com.jalvenia.transportation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.ShareActionProvider;

import app.core.ComponentHolder;
import app.di.AppDependencies;
import app.util3.SessionTracker;

import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.fragments.RefreshAgencyDataDialogFragment;
import com.jalvenia.transportation.fragments.StaleDataDialogFragment;
import com.jalvenia.transportation.infra.network.DirectionUpdateIntentService;
import com.jalvenia.transportation.mbta.R;

import events.LocationAccessGrantedEvent;
import events.LocationUpdatedEvent;
import events.NoDirectionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: hosts the main tabs, counts the session, updates the directions of routes stored
 * without them, passes a granted location permission on to the tabs and offers a data refresh
 * when the stored data no longer matches the feed.
 */
public class BusScheduleActivity extends ComponentHolder {

    /**
     * These fields are filled by component.injectBusScheduleActivity, not assigned anywhere in
     * this class.
     */
    EventBus eventBus;
    SharedPreferences preferences;
    PurchaseManager billingManager;
    BillingManager billingStore;

    @Override
    public void injectActivity(AppDependencies dependencies) {
        // Injects through the inherited component field; the dependencies argument is not read.
        component.injectBusScheduleActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_schedule);
        eventBus.register(this);
        // Runs only when there is no saved state, so a rotation or restore does not count the
        // session again, start the update service again or add a second tab fragment.
        if (savedInstanceState == null) {
            SessionTracker.recordSession(preferences);
            // routes stored before the directions update get theirs, until none is left
            if (!preferences.getBoolean("PREFS_DIRECTION_UPDATED_KEY", false)) {
                // A missing key reads as false and starts the service; this activity only reads
                // the flag and never sets it.
                startService(new Intent(this, DirectionUpdateIntentService.class)
                        .putExtra("method", 3).putExtra("agency", getString(R.string.agency)));
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MainTabHolderFragment.newInstance(), MainTabHolderFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. An empty result array, as a cancelled request gives,
        // posts nothing. LocationUpdatedEvent is always posted before LocationAccessGrantedEvent.
        if (requestCode == 167 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            eventBus.post(new LocationUpdatedEvent());
            eventBus.post(new LocationAccessGrantedEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoDirectionEvent event) {
        // The tag lookup keeps repeated events from stacking dialogs, and a finishing activity
        // shows none.
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag(StaleDataDialogFragment.FRAGMENT_TAG) == null) {
            new StaleDataDialogFragment().show(getSupportFragmentManager(), StaleDataDialogFragment.FRAGMENT_TAG);
        }
    }

    /**
     * The recovery screen later returns here by starting this activity with CLEAR_TOP once its
     * refresh event arrives.
     */
    public void openStaleDataTransition() {
        startActivity(new Intent(this, StaleDataTransitionActivity.class));
    }

    public void showRefreshDialog() {
        new RefreshAgencyDataDialogFragment().show(getSupportFragmentManager(), RefreshAgencyDataDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Only attaches the intent to the provider; nothing is sent until the user picks a share
     * target.
     */
    public void shareApp(ShareActionProvider shareActionProvider) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The text is the app name, a colon and a market details link built from this package's
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": market://details?id=" + getPackageName());
        shareActionProvider.setShareIntent(intent);
    }

    public void sendSupportEmail() {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email; the address comes
        // from a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(intent);
    }
}
