/*
 * Assigns an injected SharedPreferences or FirebaseAnalytics instance straight into a
 * MainTabHolderFragment's package-visible field, with one static setter per field.
 */
package com.jalvenia.transportation.fragments;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class MainTabHolderFieldSetter {
  public static void setSharedPreferences(
      MainTabHolderFragment target, SharedPreferences sharedPreferences) {
    target.mSharedPreferences = sharedPreferences;
  }

  public static void setFirebaseAnalytics(
      MainTabHolderFragment target, FirebaseAnalytics analytics) {
    target.mFirebaseAnalytics = analytics;
  }
}
