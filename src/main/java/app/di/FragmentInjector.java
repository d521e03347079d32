/*
 * Declares an inject method for each of five tab-level fragment types, each receiving the fragment
 * to populate; it sits beside the dialog-side interface, and both extend ActivityComponent.
 */
package app.di;

import com.jalvenia.transportation.browse.RouteListFragment;
import com.jalvenia.transportation.favorite.FavoritesFragment;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.more.MoreRoutePredictionFragment;
import com.jalvenia.transportation.nearby.NearbyMapFragmentTab;

/**
 * Field injection for the main tab fragments. FragmentInjectorImpl implements this along with the
 * ActivityComponent getters.
 */
public interface FragmentInjector extends ActivityComponent {
  void injectNearbyMapFragmentTab(NearbyMapFragmentTab fragment);

  void injectMoreRoutePredictionFragment(MoreRoutePredictionFragment fragment);

  void injectFavoritesFragment(FavoritesFragment fragment);

  void injectMainTabHolderFragment(MainTabHolderFragment fragment);

  /**
   * Each method takes one concrete class, so a new tab fragment needs its own method here.
   */
  void injectRouteListFragment(RouteListFragment fragment);
}
