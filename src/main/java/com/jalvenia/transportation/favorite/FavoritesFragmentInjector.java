/*
 * Static setters that each write one dependency straight into a field of a FavoritesFragment,
 * which is why they sit in the same package as that fragment. Nothing here checks for null or
 * constrains call order, so each field stays unset until its setter runs.
 */
package com.jalvenia.transportation.favorite;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.billing.BillingManager;

import org.greenrobot.eventbus.EventBus;
import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;

/**
 * Field injectors for {@link FavoritesFragment}.
 */
public abstract class FavoritesFragmentInjector {

    /**
     * Assigns the field directly, replacing any earlier value, and the same holds for each setter
     * below.
     */
    public static void injectActransitApiService(FavoritesFragment f, ActransitApi service) {
        f.actransitApiService = service;
    }

    public static void injectBillingManager(FavoritesFragment f, BillingManager billingManager) {
        f.mBillingManager = billingManager;
    }

    public static void injectEventBus(FavoritesFragment f, EventBus eventBus) {
        f.mEventBus = eventBus;
    }

    public static void injectFirebaseAnalytics(FavoritesFragment f, FirebaseAnalytics firebaseAnalytics) {
        f.mFirebaseAnalytics = firebaseAnalytics;
    }

    public static void injectSharedPreferences(FavoritesFragment f, SharedPreferences sharedPreferences) {
        f.mSharedPreferences = sharedPreferences;
    }

    public static void injectMbtaApiService(FavoritesFragment f, MbtaApi service) {
        f.mbtaApiService = service;
    }

    public static void injectMuniApiService(FavoritesFragment f, MuniApi service) {
        f.muniApiService = service;
    }
}
