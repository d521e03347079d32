/*
 * Declares one inject method per dialog, fragment or manager type, each taking the instance to be
 * populated; extending ActivityComponent lets a single component object answer these calls and the
 * inherited ones.
 */
package app.di;

import com.jalvenia.transportation.apprating.RateAppDialogFragment;
import com.jalvenia.transportation.billing.BillingFragment;
import com.jalvenia.transportation.billing.IapUpsellDialogFragment;
import com.jalvenia.transportation.browse.SelectorFragment;
import com.jalvenia.transportation.fragments.BasicBaseDialogFragment;
import com.jalvenia.transportation.managers.FavoritesMovableDialogManager;

public interface DialogInjector extends ActivityComponent {
  void injectBasicBaseDialogFragment(BasicBaseDialogFragment dialog);

  /**
   * Takes a manager rather than a fragment, so this entry point is not limited to screen classes.
   */
  void injectFavoritesMovableDialogManager(FavoritesMovableDialogManager managerService);

  void injectIapUpsellDialogFragment(IapUpsellDialogFragment dialogFragment);

  void injectBillingFragment(BillingFragment dialogFragment);

  void injectRateAppDialogFragment(RateAppDialogFragment dialogFragment);

  void injectSelectorFragment(SelectorFragment dialogFragment);
}
