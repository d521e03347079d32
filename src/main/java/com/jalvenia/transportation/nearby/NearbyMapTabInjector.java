/*
 * Static setters that fill the four package-visible dependency fields of NearbyMapFragmentTab:
 * billing manager, event bus, analytics and shared preferences. Each one assigns its argument to
 * the matching field with no check, so a null argument leaves that field null. mEventBus must be
 * set before onCreate, which dereferences it.
 */
package com.jalvenia.transportation.nearby;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.billing.BillingManager;
import org.greenrobot.eventbus.EventBus;

public abstract class NearbyMapTabInjector {

    public static void setBillingManager(NearbyMapFragmentTab instance, BillingManager billingManager) {
        instance.mBillingManager = billingManager;
    }

    public static void setEventBus(NearbyMapFragmentTab instance, EventBus eventBus) {

        instance.mEventBus = eventBus;
    }

    public static void setFirebaseAnalytics(NearbyMapFragmentTab instance,
                                            FirebaseAnalytics firebaseAnalytics) {

        instance.mFirebaseAnalytics = firebaseAnalytics;
    }

    public static void setSharedPreferences(NearbyMapFragmentTab instance,
                                            SharedPreferences sharedPreferences) {

        instance.mSharedPreferences = sharedPreferences;
    }
}
