/*
 * Hosts the more-predictions screen. After injection it reads the "ARGS" bundle from the launching
 * intent, shows the stop name from that bundle as the toolbar title, and adds a
 * MoreRoutePredictionFragment built from the same bundle. The fragment is added only on first
 * creation, because after recreation the fragment manager restores the existing one.
 */
package com.jalvenia.transportation.more;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.core.ComponentHolder;
import app.di.AppDependencies;

import com.jalvenia.transportation.mbta.R;

public class MoreRoutePredictionActivity extends ComponentHolder {

    private Bundle args;

    Toolbar toolbar;

    @Override
    public void injectActivity(AppDependencies appdeps) {
        component.injectMoreRoutePredictionActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_route_prediction);

        toolbar = findViewById(R.id.toolbar);
        // The launching intent must carry this bundle, since the title lookup below reads from it.
        args = getIntent().getBundleExtra("ARGS");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(args.getString(MoreRoutePredictionFragment.STOP_NAME_BUNDLE_ARG_KEY));
        getSupportActionBar().setSubtitle(getString(R.string.more_predictions));

        MoreRoutePredictionFragment morePredictionFragment;
        if (savedInstanceState == null) {
            morePredictionFragment = MoreRoutePredictionFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, morePredictionFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Closes this screen to return to the previous one; the event still passes on to the
            // superclass afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
