/*
 * Static setter that places SharedPreferences into RateAppDialogFragment's mSharedPreferences
 * field, which its button handlers write to.
 */
package com.jalvenia.transportation.apprating;

import android.content.SharedPreferences;

public abstract class RateAppDialogFragmentInjector {

  public static void injectSharedPreferences(RateAppDialogFragment target,
      SharedPreferences mSharedPreferences) {
    target.mSharedPreferences = mSharedPreferences;
  }
}
