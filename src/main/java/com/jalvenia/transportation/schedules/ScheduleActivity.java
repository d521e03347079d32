/*
 * Loads a route's timetables through a loader and shows them as nested tabs. onLoadFinished stores
 * the bundles in schedule and gives the view model the distinct service classes as tabs. When one
 * of those tabs is selected through ScheduleTabListener, the matching bundles get a new pager with
 * one page per bundle. Each page binds a stop list built by stopTimes.
 */
package com.jalvenia.transportation.schedules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.PagerAdapter;

import adapter.BindingAdapter;
import adapter.BindingItem;
import app.core.ComponentHolder;
import app.databinding.PagerBaseBinding;
import app.databinding.ScheduleBaseBinding;
import app.di.AppDependencies;
import app.schedule.ScheduleFetchTask;
import app.schedule.ScheduleLoader;
import app.transit.TransitBundle;

import com.google.android.material.tabs.TabLayout;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.mbta.R;

import data.DataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import viewmodel.RouteListViewModel;
import viewmodel.ScheduleTabListener;
import viewmodel.ScheduleViewModel;

/**
 * A route's timetable: loads the route's schedule and shows one tab per service; each service
 * pages through its directions, each page listing the direction's stops with their times.
 */
public class ScheduleActivity extends ComponentHolder implements LoaderManager.LoaderCallbacks, ScheduleTabListener {

    private static final String ROUTE_TAG_EXTRA = "ROUTE_TAG_EXTRA";
    private static final String ROUTE_TITLE_EXTRA = "ROUTE_TITLE_EXTRA";

    BillingManager billingManager;

    private final ScheduleViewModel viewModel = new ScheduleViewModel();
    private ScheduleBaseBinding binding;
    private List<TransitBundle> schedule = new ArrayList<>();

    /**
     * Both extras are read back later, in onCreate and onCreateLoader; a missing one arrives as
     * null.
     */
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
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_schedule);
        binding.setVariable(8, viewModel);
        binding.setTabListener(this);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ROUTE_TITLE_EXTRA));
        // initLoader reuses an existing loader with id 0 after a configuration change, but
        // forceLoad still starts a fresh fetch each time onCreate runs.
        getSupportLoaderManager().initLoader(0, null, this).forceLoad();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The task carries the agency and route tag; the result reaches onLoadFinished as a
        // ScheduleFetchTask, hence the cast there.
        return new ScheduleLoader(this, new ScheduleFetchTask(getString(R.string.agency), getIntent().getStringExtra(ROUTE_TAG_EXTRA)));
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<String> tabs = new ArrayList<>();
        List<TransitBundle> loaded = ((ScheduleFetchTask) data).getSchedule();
        // A null schedule becomes an empty list, so no tabs are set and a later selection finds no
        // directions.
        schedule = loaded != null ? loaded : new ArrayList<TransitBundle>();
        // The schedule parser keeps each timetable's service class in serviceClass.
        for (TransitBundle bundle : schedule) {
            // contains keeps the first occurrence only. Service classes A, B, A in that order give
            // the two tabs A and B.
            if (!tabs.contains(bundle.serviceClass)) {
                tabs.add(bundle.serviceClass);
            }
        }
        viewModel.setTabs(tabs);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        List<TransitBundle> directions = new ArrayList<>();
        for (TransitBundle bundle : schedule) {
            // String.valueOf on both sides compares the CharSequence tab text as a String and lets
            // a null service class match the text "null" instead of throwing.
            if (String.valueOf(bundle.serviceClass).equals(String.valueOf(tab.getText()))) {
                directions.add(bundle);
            }
        }
        // The old pager is removed before the new one is inflated with attachToRoot true, so the
        // container holds only the pager for this selection.
        binding.scheduleContainer.removeAllViews();
        PagerBaseBinding pager = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_schedule_pager,
                binding.scheduleContainer, true);
        pager.viewPager.setAdapter(new DirectionPagerAdapter(directions));
        pager.tabLayout.setupWithViewPager(pager.viewPager);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * One row per stop of the timetable, in its order: the stop's title over its times.
     */
    private static BindingAdapter stopTimes(TransitBundle bundle) {
        List<BindingItem> rows = new ArrayList<>();
        // Rows follow the stops map's iteration order, and each row holds one time per trip, in
        // trip order.
        for (TransitBundle.TagTitle stop : bundle.stops.values()) {
            StringBuilder text = new StringBuilder(stop.title).append('\n');
            for (TransitBundle.Trip trip : bundle.trips) {
                // A trip with no entry for this stop gives -1, which formatTime shows as --:--.
                TransitBundle.TagLabel time = trip.entries.get(stop.tag);
                // Each label must be a decimal long, or parseLong throws NumberFormatException.
                text.append(formatTime(time == null ? -1 : Long.parseLong(time.label))).append("  ");
            }
            DataModel row = new DataModel();
            // trim drops the two spaces left after the last time.
            row.label.set(text.toString().trim());
            BindingItem item = new BindingItem(0);
            item.setVariable(9, row);
            rows.add(item);
        }
        return new BindingAdapter(rows, new BindingAdapter.LayoutConfig(new int[] {0}, new int[] {R.layout.schedule_stop_times}));
    }

    /**
     * A timetable time is milliseconds after midnight; a negative one marks a trip that skips the
     * stop.
     */
    private static String formatTime(long millis) {
        if (millis < 0) {
            return "--:--";
        }
        // Hours wrap at 24: 45,900,000 ms prints 12:45, and 90,000,000 ms (25 hours) prints 01:00.
        return String.format(Locale.US, "%02d:%02d", millis / 3600000 % 24, millis / 60000 % 60);
    }

    /**
     * Builds each direction page when it is needed, and uses the page's root view as the key
     * object, which isViewFromObject checks by identity.
     */
    private class DirectionPagerAdapter extends PagerAdapter {

        private final List<TransitBundle> directions;

        DirectionPagerAdapter(List<TransitBundle> directions) {
            this.directions = directions;
        }

        @Override
        public int getCount() {
            return directions.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return directions.get(position).direction;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TransitBundle bundle = directions.get(position);
            // The page is inflated unattached and added by hand, so the same root can be returned
            // as the key and removed in destroyItem.
            ViewDataBinding page = DataBindingUtil.inflate(getLayoutInflater(), R.layout.schedule_route_list, container, false);
            page.setVariable(8, new RouteListViewModel(bundle, stopTimes(bundle), 0));
            container.addView(page.getRoot());
            return page.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes this screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
