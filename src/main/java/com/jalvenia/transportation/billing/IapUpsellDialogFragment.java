/*
 * Upsell dialog offering ad removal, with a "Show me again" checkbox and three buttons. The
 * checkbox and the dont-show-again button write PREFS_SHOW_SHOPPING_AVAIlABLE_DIALOG to
 * mSharedPreferences, and the positive button opens BillingFragment, which runs the purchase.
 */
package com.jalvenia.transportation.billing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.jalvenia.transportation.fragments.BasicBaseDialogFragment;
import com.jalvenia.transportation.mbta.R;

public class IapUpsellDialogFragment extends BasicBaseDialogFragment {

  public static final String TAG = "IapUpsellDialogFragment";
  SharedPreferences mSharedPreferences;

  @Override
  protected void injectDialogFragment() {
    mDialogFragmentComponent.injectIapUpsellDialogFragment(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final String[] items = {"Show me again"};
    // The box starts checked whatever the stored value is; nothing is written until the user
    // toggles it.
    final boolean[] checkedItems = {true};
    return new AlertDialog.Builder(getContext())
        .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // Stores the new checked state on each toggle, so unchecking gives false and checking
            // again gives true.
            mSharedPreferences.edit().putBoolean("PREFS_SHOW_SHOPPING_AVAIlABLE_DIALOG", isChecked).apply();
          }
        }).setMessage(getString(R.string.remove_ads_message))
        .setTitle(getString(R.string.remove_ads_title))
        .setPositiveButton(getString(R.string.lets_do_it), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Opens BillingFragment under the tag "billing" in the activity's manager, as the menu
            // does, so that a purchase hides the banner of the tabs' holder.
            new BillingFragment()
                .show(getActivity().getSupportFragmentManager(), "billing");
          }
        })
        .setNegativeButton(getString(R.string.maybe_later), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Dismisses without writing anything, so the stored preference stays as it was.
            dialog.dismiss();
          }
        })
        .setNeutralButton(getString(R.string.dont_show_again), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Writes false whatever the checkbox shows; the dialog then closes as AlertDialog
            // buttons do.
            mSharedPreferences.edit().putBoolean("PREFS_SHOW_SHOPPING_AVAIlABLE_DIALOG", false).apply();
          }
        }).create();
  }
}
