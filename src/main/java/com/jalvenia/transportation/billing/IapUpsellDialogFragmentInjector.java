/*
 * Static setter placing SharedPreferences into IapUpsellDialogFragment's mSharedPreferences, which
 * its checkbox and neutral button write to.
 */
package com.jalvenia.transportation.billing;

import android.content.SharedPreferences;

public abstract class IapUpsellDialogFragmentInjector {

  public static void injectSharedPreferences(IapUpsellDialogFragment target,
      SharedPreferences mSharedPreferences) {
    target.mSharedPreferences = mSharedPreferences;
  }
}
