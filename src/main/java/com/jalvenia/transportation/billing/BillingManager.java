/*
 * Records whether the user owns ad removal, as values in SharedPreferences. PurchaseManager passes
 * it purchase lists from queries and single purchases from the purchase flow; owned ad-removal
 * purchases are stored as their JSON, and hasAdRemovalPurchase reports ownership when either
 * stored key holds a value.
 */
package com.jalvenia.transportation.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.jalvenia.transportation.BusScheduleApplication;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    /**
     * Writes go to these preferences, while hasAdRemovalPurchase reads the file named prefs from
     * the application instance.
     */
    private SharedPreferences preferences;

    public BillingManager(SharedPreferences uiPrefs) {
        this.preferences = uiPrefs;
    }

    /**
     * An empty list clears both keys, since putString with null removes them. A non-empty list
     * only adds: for a purchase with products [remove.ads] and state 1 the JSON is stored, while a
     * list holding only other products leaves the keys as they were.
     */
    void handlePurchases(final List purchases) {
        Log.d("BillingManager", "Query inventory was successful.");
        if (purchases.isEmpty()) {
            Log.d("purchase", "No prior purchases");
            preferences.edit().putString("PREFS_REMOVE_AD_PURCHASE", null).apply();
            preferences.edit().putString("PREFS_REMOVE_AD_PURCHASE_SUBSCRIPTION", null).apply();
        }
        else {
            for (Object o_purchase : purchases) {
                com.android.billingclient.api.Purchase purchase = (com.android.billingclient.api.Purchase) o_purchase;
                Log.d("BillingManager", "Received the following purchase sku: " + purchase.getProducts());
                // Only purchases whose getProducts() list holds one of the two ad-removal ids are handled.
                // All others are ignored.
                if (purchase.getProducts().contains("remove.ads") || purchase.getProducts().contains("remove.ads.subscription.monthly.1")) {
                    handlePurchase(purchase);
                }
            }
        }
    }

    /**
     * Every matching purchase, subscription or not, is stored under PREFS_REMOVE_AD_PURCHASE; any
     * other state, such as pending, changes nothing.
     */
    private void handlePurchase(com.android.billingclient.api.Purchase purchase) {
        Log.d("BillingManager", "Item " + purchase.getProducts() + " has a state of: " + purchase.getPurchaseState());
        // state 1 means the item is purchased
        if (purchase.getPurchaseState() == 1) {
            // The stored value is purchase.getOriginalJson(). Any non-null value counts as owned.
            preferences.edit().putString("PREFS_REMOVE_AD_PURCHASE", purchase.getOriginalJson()).apply();
        }
    }

    /**
     * The one-item list is never empty, so this path never clears the stored keys.
     */
    void handleSinglePurchase(final com.android.billingclient.api.Purchase purchase) {
        handlePurchases(new ArrayList() {
            {
                add(purchase);
            }
        });
    }

    /**
     * True when either key has a non-null value; both missing gives false.
     */
    public boolean hasAdRemovalPurchase() {
        SharedPreferences prefs = BusScheduleApplication.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String purchase = prefs.getString("PREFS_REMOVE_AD_PURCHASE", null);
        String subscriptionPurchase = prefs.getString("PREFS_REMOVE_AD_PURCHASE_SUBSCRIPTION", null);
        return purchase != null || subscriptionPurchase != null;
    }

    public static abstract class SkuLists {

        private static List inAppSkus = new ArrayList() {{
            add("remove.ads");
        }};

        private static List subsSkus = new ArrayList() {{
            add("remove.ads.subscription.monthly.1");
        }};

        private static List inAppProductList = new ArrayList() {{
            add(QueryProductDetailsParams.Product.newBuilder().setProductId("remove.ads").setProductType("inapp").build());
        }};

        private static List subsProductList = new ArrayList() {{
            add(QueryProductDetailsParams.Product.newBuilder().setProductId("remove.ads.subscription.monthly.1").setProductType("subs").build());
        }};

        /**
         * Returns a new list on each call, so a caller adding to it leaves the static list as it
         * is.
         */
        public static List getSubsProductList() {
            return new ArrayList(subsProductList);
        }
    }
}
