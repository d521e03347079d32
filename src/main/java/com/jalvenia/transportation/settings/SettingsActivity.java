/*
 * Shows the settings layout under a toolbar with an up arrow, and closes when that arrow is
 * pressed. Its PurchaseManager field is filled when injectActivity hands this activity to the
 * inherited component.
 */
package com.jalvenia.transportation.settings;

import android.os.Bundle;
import android.view.MenuItem;

import app.core.ComponentHolder;
import app.di.AppDependencies;

import com.jalvenia.transportation.billing.PurchaseManager;
import com.jalvenia.transportation.mbta.R;

/**
 * The developer settings screen, opened from the main menu.
 */
public class SettingsActivity extends ComponentHolder {

    PurchaseManager billingManager;

    @Override
    public void injectActivity(AppDependencies dependencies) {
        // The dependencies argument is not used; injection goes through the component field
        // inherited from ComponentHolder.
        component.injectSettingsActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar cannot be null here because the line before installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
