/*
 * Hosts three tabs (routes, favorites, nearby) in a ViewPager with a TabLayout, along with the
 * toolbar's options menu and stop search. onCreate reads the last selected tab index from
 * SharedPreferences and onPause writes it back. onActivityCreated builds the SectionsPagerAdapter,
 * whose cache of live page fragments lets the page-change listener tell each page whether it is
 * selected. Typing in the SearchView restarts a keyword loader whose results become MatrixCursor
 * suggestion rows. Clicking a suggestion or submitting a numeric stop ID opens
 * MoreRoutePredictionActivity with a Bundle of stop arguments.
 */
package com.jalvenia.transportation.fragments;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.billing.BillingFragment;
import com.jalvenia.transportation.browse.RouteListFragment;
import com.jalvenia.transportation.favorite.FavoritesFragment;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.more.MoreRoutePredictionActivity;
import com.jalvenia.transportation.nearby.NearbyMapFragmentTab;
import com.jalvenia.transportation.settings.SettingsActivity;

import analytics.Analytics;
import app.databinding.TabsBinding;
import app.predictions.EmptyPredictionLoader;
import app.transit.Stop;
import app.util2.TextHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MainTabHolderFragment extends BaseFragment<FragmentViewModel, TabsBinding> {
  public static final String FRAGMENT_TAG = "MainTabHolderFragment";
  private static final String LOG_TAG = "MainTabHolderFragment";

  private SearchView mSearchView;
  private boolean mIsBillingSupported;
  private SearchManager mSearchManager;
  private ComponentName mComponentName;
  /**
   * Reassigned on every non-empty text change to the LoaderManager's loader under ID 14, the one
   * ID used for keyword search.
   */
  private Loader mKeywordLoader;
  private SimpleCursorAdapter mKeywordSuggestionAdapter;
  private List<Stop> mSuggestions;
  /**
   * Keyed by stop title and rebuilt for each load result, so only the first stop with a given
   * title becomes a suggestion row.
   */
  private Map<String, Stop> mStopSuggestionMap;

  /**
   * Loaded from preferences in onCreate, updated by the page-change listener, and saved back in
   * onPause under the same key.
   */
  private int mLastTabSelectedIndex;

  /**
   * Not private, so the injector and MainTabHolderFieldSetter in this package can assign them;
   * onCreate reads mSharedPreferences, so injection must happen before it.
   */
  @Inject SharedPreferences mSharedPreferences;
  @Inject FirebaseAnalytics mFirebaseAnalytics;

  /**
   * An empty argument Bundle is attached so getArguments() returns a Bundle rather than null.
   */
  public static MainTabHolderFragment newInstance() {
    MainTabHolderFragment fragment = new MainTabHolderFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /* ***************************************************************************
   * START TAB SELECTION UI SECTION
   * ***************************************************************************/

  Toolbar mToolbar;
  /**
   * These views are taken from the data binding in onViewCreated, so they are null until that has
   * run.
   */
  ViewPager mViewPager;
  TabLayout mTabLayout;

  /**
   * Every page fragment must implement this, because the page-change listener casts each cached
   * page to it and would throw ClassCastException otherwise.
   */
  public interface PageSelectionListener {
    public void onPageSelected();

    public void onPageUnSelected();
  }

  /**
   * Compares by identity with the fragment cached at the pager's current position; a page not
   * currently instantiated yields null, so a non-null fragment gets false.
   */
  public boolean isCurrentPage(Fragment fragment) {
    return fragment == mSectionsPagerAdapter.getCachedFragment(mViewPager.getCurrentItem());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Created only once, so a repeat call reuses the same adapter and its page cache.
    if (mSectionsPagerAdapter == null) {
      mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
    }

    // Notify the selected page and every other cached page of the selection change.
    mViewPager.addOnPageChangeListener(
        new ViewPager.SimpleOnPageChangeListener() {

          @Override
          public void onPageSelected(int position) {
            // Recorded before notifying pages, so onPause saves the position even when no page is
            // cached yet.
            mLastTabSelectedIndex = position;
            if (mSectionsPagerAdapter.getCachedFragment(position) != null) {
              ((PageSelectionListener) mSectionsPagerAdapter.getCachedFragment(position))
                  .onPageSelected();
            }

            // Walks all indices from 0 to getCount()-1; positions with no cached fragment are
            // skipped.
            for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
              if (i != position) {
                Fragment cachedFragment = mSectionsPagerAdapter.getCachedFragment(i);
                if (cachedFragment != null) {
                  ((PageSelectionListener) cachedFragment).onPageUnSelected();
                }
              }
            }
          }
        });

    mViewPager.setAdapter(mSectionsPagerAdapter);
    // The offscreen limit equals the page count, so all three pages stay alive and the
    // cache in pageFragments stays filled.
    mViewPager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount());
    // Tab labels come from SectionsPagerAdapter.getPageTitle, so their order matches getItem.
    mTabLayout.setupWithViewPager(mViewPager);
    mTabLayout.setTabTextColors(
        ContextCompat.getColor(getActivity(), R.color.normalTabColor),
        ContextCompat.getColor(getActivity(), R.color.selectedTabColor));
    // Restores the saved tab; ViewPager clamps an index outside 0..2 to the nearest valid page.
    mViewPager.setCurrentItem(mLastTabSelectedIndex);
    mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.main_tab_pager_margins));

    // Runs after mLastTabSelectedIndex is restored, so the logged screen is the tab first shown.
    trackInitialScreenLoad();

    setupAdListener();
  }

  /* ***************************************************************************
   * END TAB SELECTION UI SECTION
   * ***************************************************************************/

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to index 0, the routes tab, when nothing has been saved; onPause writes the same
    // key.
    mLastTabSelectedIndex = mSharedPreferences.getInt("PREFS_MAIN_USER_TAB_SEL_KEY", 0);
    // Selects which menu resource onCreateOptionsMenu inflates.
    mIsBillingSupported = getResources().getBoolean(R.bool.BILLING_SUPPORTED);
    mSearchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
    mComponentName = getActivity().getComponentName();

    // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  /* ***************************************************************************
   * START SearchView SECTION
   * ***************************************************************************/
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    if (mIsBillingSupported) {
      inflater.inflate(R.menu.menu_main, menu);
    } else {
      inflater.inflate(R.menu.menu_main_without_billing, menu);
    }

    if (getString(R.string.agency).equals("sf-muni")) {
      // Search is not offered for the sf-muni agency.
      menu.removeItem(R.id.mi_search);
    } else {
      // Reached only for agencies other than sf-muni, whose menu keeps the search item.
      initializeSearchView(menu.findItem(R.id.mi_search));
    }

    super.onCreateOptionsMenu(menu, inflater);
  }

  private void initializeSearchView(@NonNull final MenuItem searchMenuItem) {
    // Returns early when detached, because getString and getActivity below need an attached
    // fragment.
    if (!isAdded()) {
      return;
    }

    // Relies on the menu item's action view being a SearchView; otherwise the cast fails.
    mSearchView = (SearchView) searchMenuItem.getActionView();

    // Hook the search view up to the activity's searchable configuration and set the hint.
    mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(mComponentName));
    mSearchView.setInputType(InputType.TYPE_CLASS_TEXT);

    mSearchView.setQueryHint(getString(R.string.stop_name_or_id));
    // The submit button routes an entered query to onQueryTextSubmit.
    mSearchView.setSubmitButtonEnabled(true);

    mSearchView.setOnSuggestionListener(
        new SearchView.OnSuggestionListener() {
          @Override
          public boolean onSuggestionSelect(int position) {
            // Returning false leaves highlight-selection of a suggestion to SearchView's default
            // handling.
            return false;
          }

          @Override
          public boolean onSuggestionClick(int position) {
            // The adapter returns its cursor moved to the clicked row, so the column reads below
            // take the values that onLoadFinished put in that row.
            Cursor cursor = (Cursor) mKeywordSuggestionAdapter.getItem(position);
            Log.d(LOG_TAG, "got item: " + cursor.toString());
            String stopId =
                cursor.getString(cursor.getColumnIndex("stop_id"));
            String route =
                cursor.getString(cursor.getColumnIndex("route"));
            String stopName =
                cursor.getString(
                    cursor.getColumnIndex("title"));
            String stopTag = cursor.getString(cursor.getColumnIndex("tag"));

            // Hides the soft keyboard using the window token of the view that currently has focus.
            View view = getActivity().getCurrentFocus();
            InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            launchMorePredictionsActivity(stopId, stopTag, route, stopName);
            Analytics.logEvent(
                "Search",
                "Search_SuggestionClicked",
                stopName);
            // Returning true marks the click as handled, so SearchView does not also launch its
            // own suggestion intent.
            return true;
          }
        });

    mSearchView.setOnSearchClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Log.d(LOG_TAG, "search click");
          }
        });

    mSearchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {

          @Override
          public boolean onQueryTextSubmit(String query) {
            // Submissions are ignored unless the fragment is resumed, but true is still returned,
            // so SearchView never fires its default search intent.
            if (isResumed()) {
              // Only an all-digit trimmed query is accepted: " 1234 " passes as "1234", while
              // "12a" or a blank query shows the snackbar.
              if (query == null | !(query.trim()).matches("[0-9]+")) {
                Snackbar snackbar =
                    Snackbar.make(
                        getView(),
                        getString(R.string.enter_valid_stop_id),
                        Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text))
                    .setTextColor(Color.WHITE);
                snackbar.show();
              } else {
                Bundle args = new Bundle();
                // The stop-tag flag is true only for the mbta agency. The trimmed query string is
                // sent as both the stop ID and the stop tag.
                args.putBoolean(
                    "USE_STOP_TAG_ARG_KEY",
                    getString(R.string.agency).equals("mbta"));
                args.putString("STOP_ID_ARGS_KEY", query.trim());
                // Uses the same loader type value 0 as launchMorePredictionsActivity.
                args.putInt(
                    "LOADER_TYPE_ARGS_KEY",
                    0);
                args.putString("STOP_TAG_ARG_KEY", query.trim());

                // MoreRoutePredictionActivity receives the whole Bundle under the single extra
                // "ARGS".
                Intent intent = new Intent(getActivity(), MoreRoutePredictionActivity.class);
                intent.putExtra("ARGS", args);
                startActivity(intent);

                View view = getActivity().getCurrentFocus();
                InputMethodManager imm =
                    (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Analytics.logEvent(
                    "Search",
                    "Search_QuerySubmit",
                    query);
              }
            }
            return true;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
            Log.d(LOG_TAG, "new text: " + newText);
            // Whitespace-only text trims to empty, starts no load and leaves the previous
            // suggestions in place.
            String query = newText.trim();
            if (query.length() > 0) {
              // Cancels any load still running for earlier text before a new query starts.
              mKeywordLoader = getLoaderManager().getLoader(14);
              if (mKeywordLoader != null) {
                mKeywordLoader.cancelLoad();
              }

              Bundle args = new Bundle();
              args.putString("query", query);

              // initLoader creates the loader the first time. Later calls use restartLoader,
              // because initLoader would reuse the existing loader and ignore the new query
              // Bundle.
              if (mKeywordLoader == null) {
                mKeywordLoader =
                    getLoaderManager()
                        .initLoader(14, args, mKeywordSearchLoaderCallback);
                // forceLoad asks the loader to start loading now instead of waiting on its own
                // start logic.
                mKeywordLoader.forceLoad();
              } else {
                mKeywordLoader =
                    getLoaderManager()
                        .restartLoader(14, args, mKeywordSearchLoaderCallback);
                mKeywordLoader.forceLoad();
              }
            }

            // Returning true tells SearchView that this listener handled the text change.
            return true;
          }
        });
  }

  private LoaderManager.LoaderCallbacks<List<Stop>> mKeywordSearchLoaderCallback =
      new LoaderManager.LoaderCallbacks<List<Stop>>() {
        @Override
        public void onLoadFinished(Loader<List<Stop>> loader, List<Stop> data) {
          // A null result changes nothing, so the previous suggestion adapter stays on screen.
          if (data == null) {
            Log.d(LOG_TAG, "search data returned no results");
          } else {

            // A fresh map per result means duplicate titles are detected within this result only.
            mStopSuggestionMap = new HashMap<>();
            mSuggestions = data;

            MatrixCursor matrixCursor =
                new MatrixCursor(
                    new String[] {
                      "_id",
                      "tag",
                      "title",
                      "stop_id",
                      "route",
                      "lat",
                      "lon"
                    });
            // SimpleCursorAdapter needs an "_id" column. It counts only rows actually added, so
            // titles A, B, A, C give rows 1 A, 2 B, 3 C.
            int id = 1;

            // Add one row per distinct stop title.
            for (Stop stop : data) {
              if (!mStopSuggestionMap.containsKey(stop.getTitle())) {
                matrixCursor.addRow(
                    new Object[] {
                      id,
                      stop.getTag(),
                      stop.getTitle(),
                      stop.getStopId(),
                      stop.getRoute(),
                      stop.getLatitude(),
                      stop.getLongitude()
                    });
                mStopSuggestionMap.put(stop.getTitle(), stop);
                id += 1;
              }
            }

            // A new adapter is built for each result; only the "title" column is bound, to stop_tv
            // in stop_cell_layout, and flags 0 register no content observer.
            mKeywordSuggestionAdapter =
                new SimpleCursorAdapter(
                    getActivity(),
                    R.layout.stop_cell_layout,
                    matrixCursor,
                    new String[] {"title"},
                    new int[] {R.id.stop_tv},
                    0);

            mSearchView.setSuggestionsAdapter(mKeywordSuggestionAdapter);
            mSearchView.getSuggestionsAdapter().notifyDataSetChanged();
          }
        }

        @Override
        public void onLoaderReset(Loader<List<Stop>> loader) {}

        @Override
        public Loader<List<Stop>> onCreateLoader(int id, Bundle args) {
          // Reads the query string that onQueryTextChange put into the args Bundle.
          return new EmptyPredictionLoader(
              getActivity(), args.getString("query"));
        }
      };

  /**
   * Builds the stop arguments for a clicked suggestion and opens MoreRoutePredictionActivity with
   * a scene transition animation.
   */
  private void launchMorePredictionsActivity(
      String stopId, String stopTag, String route, String stopName) {
    boolean isMbtaEnabledForThisAgency = getString(R.string.agency).equals("mbta");
    boolean isSfMuniEnabledForThisAgency = getString(R.string.agency).equals("sf-muni");
    // Stop-tag mode is on for mbta and sf-muni and off for any other agency value.
    boolean useStopTag = isMbtaEnabledForThisAgency || isSfMuniEnabledForThisAgency;

    Bundle args = new Bundle();
    // For mbta the route argument is stored as null, so the activity receives no route.
    if (isMbtaEnabledForThisAgency) {
      route = null;
    }

    args.putInt("LOADER_TYPE_ARGS_KEY", 0);
    args.putString("ROUTE_ARGS_KEY", route);

    args.putString("STOP_ID_ARGS_KEY", stopId);
    args.putBoolean("USE_STOP_TAG_ARG_KEY", useStopTag);
    args.putString("STOP_NAME_BUNDLE_ARG_KEY", stopName);
    args.putString("STOP_TAG_ARG_KEY", stopTag);
    Intent intent = new Intent(getActivity(), MoreRoutePredictionActivity.class);
    intent.putExtra("ARGS", args);

    // The transition options are passed as the startActivity bundle, so the activity opens with a
    // scene transition animation.
    ActivityOptionsCompat activityOptions =
        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
    startActivity(
        intent,
        activityOptions.toBundle());
  }

  /* ***************************************************************************
   * END SearchView SECTION
   * ***************************************************************************/

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns false while detached, because every case below needs getActivity().
    if (!isAdded()) return false;

    // One Intent is shared by the cases that set a class on it; the privacy policy case replaces
    // it with an ACTION_VIEW intent.
    Intent intent = new Intent();

    switch (item.getItemId()) {
      case android.R.id.home:
        intent.setClass(getActivity(), BusScheduleActivity.class);
        // CLEAR_TOP brings an existing BusScheduleActivity to the front and finishes activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        break;

      case R.id.mi_billing:
        new BillingFragment().show(getFragmentManager(), BillingFragment.FRAGMENT_TAG);
        break;
      case R.id.mi_share:
        // This case and the next two cast the host to BusScheduleActivity, so this fragment must
        // be hosted by one.
        ShareActionProvider shareActionProvider =
            (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        ((BusScheduleActivity) getActivity()).shareApp(shareActionProvider);
        break;
      case R.id.mi_contact_support:
        ((BusScheduleActivity) getActivity()).sendSupportEmail();
        break;
      case R.id.mi_resync:
        ((BusScheduleActivity) getActivity()).showRefreshDialog();
        break;
      case R.id.mi_developer_setting:
        intent.setClass(getActivity(), SettingsActivity.class);
        startActivity(intent);
        break;

      case R.id.mi_privacy_policy:
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(TextHelper.getPrivacyPolicyUrl()));
        startActivity(intent);
        break;

      default:
        // Only unrecognized items return the superclass result; every case handled above returns
        // true.
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /* ***************************************************************************
   * END MENU SECTION
   * ***************************************************************************/

  @Override
  public void onPause() {
    super.onPause();

    // apply() writes asynchronously, and saving on every pause keeps the last tab across restarts.
    mSharedPreferences.edit().putInt("PREFS_MAIN_USER_TAB_SEL_KEY", mLastTabSelectedIndex).apply();
  }

  /**
   * A pager adapter that returns a fragment corresponding to one of the sections/tabs/pages and
   * keeps track of the fragments currently instantiated.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Maps each page position to its live fragment. It is filled in instantiateItem and cleared in
     * destroyItem, so getCachedFragment returns null for pages not currently instantiated.
     */
    SparseArray pageFragments = new SparseArray();

    public SectionsPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // FragmentPagerAdapter returns a fragment the FragmentManager already holds, for example
      // after recreation, before falling back to getItem. Caching here therefore records the
      // fragment actually shown.
      Fragment savedPageFrag =
          (Fragment) super.instantiateItem(container, position);
      pageFragments.put(position, savedPageFrag);
      return savedPageFrag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The cache entry is removed before the fragment is detached, so lookups never return a
      // destroyed page.
      pageFragments.remove(position);
      super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {

      // Position 0 is routes, 1 is favorites and any other index is nearby; getPageTitle and
      // trackInitialScreenLoad use the same order.
      if (position == 0) {
        return new RouteListFragment();
      } else if (position == 1) {
        return new FavoritesFragment();
      } else {
        return new NearbyMapFragmentTab();
      }
    }

    @Override
    public int getCount() {
      // The same count is used as the offscreen page limit and as the bound of the unselect loop.
      return 3;
    }

    public Fragment getCachedFragment(int index) {
      return (Fragment) pageFragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      if (position == 0) {
        return getString(R.string.routes);
      } else if (position == 1) {
        return getString(R.string.favorites);
      } else {
        return getString(R.string.nearby_tab);
      }
    }
  }

  private SectionsPagerAdapter mSectionsPagerAdapter;

  private void setupAdListener() {

    // When no ad view is present, no listener is registered and no ad events are logged.
    if (mAdView == null) {
      return;
    }

    mAdView.setAdListener(
        new AdListener() {
          @Override
          public void onAdOpened() {
            Analytics.logEvent(
                "Ads",
                "Ads_Opened",
                "MainBanner");
          }

          @Override
          public void onAdLoaded() {
            Analytics.logEvent(
                "Ads", "Ads_Loaded", "MainBanner");
            // mAdView is read again when the ad loads rather than when the listener is set, so it
            // is checked for null at that point.
            if (mAdView != null) {
              Log.d("Ads", "Banner adapter class name: " + mAdView.getResponseInfo().getMediationAdapterClassName());
            }
          }

          @Override
          public void onAdClosed() {
            Analytics.logEvent(
                "Ads",
                "Ads_Clicked",
                "MainBanner");
          }
        });
  }

  @Override
  public int getLayoutId() {
    return R.layout.tab_holder_layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // These views must be assigned here before onActivityCreated uses them, and the toolbar
    // becomes the activity's action bar so the options menu appears on it.
    mToolbar = mFragmentBinding.toolbar;
    mTabLayout = mFragmentBinding.tabLayout;
    mViewPager = mFragmentBinding.pager;
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
  }

  @Override
  public void injectFragment() {
    // Fills the @Inject fields that onCreate and onPause depend on.
    mFragmentComponent.injectMainTabHolderFragment(this);
  }

  private void trackInitialScreenLoad() {
    // Stays null for any index outside 0..2, in which case no screen is logged.
    String screenToLog = null;
    switch (mLastTabSelectedIndex) {
      case 0:
        screenToLog = RouteListFragment.class.getSimpleName();
        break;

      case 1:
        screenToLog = FavoritesFragment.class.getSimpleName();
        break;

      case 2:
        screenToLog = NearbyMapFragmentTab.class.getSimpleName();
        break;
    }

    if (screenToLog != null) {
      mFirebaseAnalytics.setCurrentScreen(getActivity(), screenToLog, null);
    }
  }
}
