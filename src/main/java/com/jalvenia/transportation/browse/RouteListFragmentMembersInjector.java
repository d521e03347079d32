/*
 * Static setters, each writing one dependency straight into a package-visible field of a
 * RouteListFragment. The dependencies are analytics, shared preferences, location tracking, the
 * event bus, three prediction API clients and the onboarding showcase. Nothing is checked or
 * copied: the value passed, null included, is stored as is, and a later call replaces the earlier
 * one.
 */
package com.jalvenia.transportation.browse;

import android.content.SharedPreferences;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.util2.LocationTracker;

import com.google.firebase.analytics.FirebaseAnalytics;
import org.greenrobot.eventbus.EventBus;

public abstract class RouteListFragmentMembersInjector {
  public static void injectFirebaseAnalytics(RouteListFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.mFirebaseAnalytics = firebaseAnalytics;
  }

  public static void injectSharedPreferences(RouteListFragment instance,
      SharedPreferences sharedPreferences) {
    instance.mSharedPreferences = sharedPreferences;
  }

  public static void injectLocationHelper(RouteListFragment instance, LocationTracker locationHelper) {
    instance.mLocationHelper = locationHelper;
  }

  public static void injectEventBus(RouteListFragment instance, EventBus eventBus) {
    instance.mEventBus = eventBus;
  }

  /**
   * Each API client has its own field, so injecting one leaves the other two untouched.
   */
  public static void injectMbtaApiService(RouteListFragment instance, MbtaApi mbtaApiService) {
    instance.mbtaApiService = mbtaApiService;
  }

  public static void injectMuniApiService(RouteListFragment instance, MuniApi muniApiService) {
    instance.muniApiService = muniApiService;
  }

  public static void injectActransitApiService(RouteListFragment instance,
      ActransitApi actransitApiService) {
    instance.actransitApiService = actransitApiService;
  }

  public static void injectRouteListShowcase(RouteListFragment instance,
      OnboardingShowcase mRouteListShowcase) {
    instance.mRouteListShowcase = mRouteListShowcase;
  }
}
