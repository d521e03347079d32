package com.jalvenia.transportation.schedules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.core.ComponentHolder;
import app.databinding.ScheduleBaseBinding;
import app.di.AppDependencies;
import app.schedule.ScheduleFetchTask;
import app.schedule.ScheduleLoader;
import app.transit.TransitBundle;

import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.List;

import viewmodel.ScheduleViewModel;

/**
 * A route's timetable: loads the route's schedule and shows one tab per direction.
 */
public class ScheduleActivity extends ComponentHolder implements LoaderManager.LoaderCallbacks {

    private static final String ROUTE_TAG_EXTRA = "ROUTE_TAG_EXTRA";
    private static final String ROUTE_TITLE_EXTRA = "ROUTE_TITLE_EXTRA";

    BillingManager billingManager;

    private final ScheduleViewModel viewModel = new ScheduleViewModel();

    public static Intent newIntent(Context context, String routeTag, String routeTitle) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        intent.putExtra(ROUTE_TAG_EXTRA, routeTag);
        intent.putExtra(ROUTE_TITLE_EXTRA, routeTitle);
        return intent;
    }

    @Override
    public void injectActivity(AppDependencies dependencies) {
        component.injectScheduleActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScheduleBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.fragment_schedule);
        binding.setVariable(8, viewModel);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ROUTE_TITLE_EXTRA));
        getSupportLoaderManager().initLoader(0, null, this).forceLoad();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new ScheduleLoader(this, new ScheduleFetchTask(getString(R.string.agency), getIntent().getStringExtra(ROUTE_TAG_EXTRA)));
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<String> tabs = new ArrayList<>();
        List<TransitBundle> schedule = ((ScheduleFetchTask) data).getSchedule();
        if (schedule != null) {
            for (TransitBundle bundle : schedule) {
                tabs.add(bundle.directionTag);
            }
        }
        viewModel.setTabs(tabs);
    }

    @Override
    public void onLoaderReset(Loader loader) {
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
