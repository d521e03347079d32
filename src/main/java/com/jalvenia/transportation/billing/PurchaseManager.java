package com.jalvenia.transportation.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.flurry.android.FlurryAgent;
import com.jalvenia.transportation.mbta.R;

import events.InventoryLoadFailedEvent;
import events.InventoryLoadedEvent;
import events.PurchaseFailedEvent;
import events.PurchaseSucceededEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v2.f_2;
import v2.g_2;
import v2.h_2;
import v2.i_2;

/**
 * Wraps the billing client. It sets the client up on creation, queries owned items, launches
 * purchases and passes results to eventBus.l as event objects.
 */
public class PurchaseManager implements h_2 {
    private static final String TAG = "d";
    private com.android.billingclient.api.a_2 billingClient;
    private Context context;
    private final SharedPreferences preferences;
    private final aa.c_2 eventBus;
    private final BillingManager billingManager;
    private List purchases;

    public PurchaseManager(Context context, SharedPreferences uiPrefs, final aa.c_2 eventBus, BillingManager billingManager) {
        this.context = context;
        this.preferences = uiPrefs;
        this.eventBus = eventBus;
        this.billingManager = billingManager;
        setupBillingClient();
    }

    private void setupBillingClient() {
        // billingClient stays null when BILLING_SUPPORTED is false.
        if (context.getResources().getBoolean(R.bool.BILLING_SUPPORTED)) {
            billingClient = com.android.billingclient.api.a_2.c(context).b(com.android.billingclient.api.e_2.c().b().a()).c(this).a();
            billingClient.f(new v2.d_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 billingResult) {
                    Log.d("purchase", "Billing Result: "+billingResult.a()+" "+billingResult.c());
                    Log.d(TAG, "setup complete");
                    // Purchases are queried as soon as setup reports back, whatever the result
                    // code.
                    queryPurchases();
                }
                @Override
                public void b() {

                }
            });
        }
    }

    @Override
    public void a(com.android.billingclient.api.d_2 billingResult, List list) {
        // A result code of 0 is treated as success. Any other code posts PurchaseFailedEvent and
        // nothing else.
        if (billingResult.c() == 0) {
            Log.d(PurchaseManager.TAG, "Purchase was successful");
            for (Object s : list) {
                Purchase purchase = (Purchase) s;
                // state 1 means the item is purchased
                if (purchase.d() == 1) {
                    // Ownership is stored before the success event is posted, so subscribers
                    // already find it in preferences.
                    billingManager.handleSinglePurchase(purchase);
                    eventBus.l(new PurchaseSucceededEvent((String) purchase.g().get(0)));
                    // Acknowledges only when h() is false. The acknowledgement result is ignored.
                    if (!purchase.h()) {
                        com.android.billingclient.api.a_2 client = billingClient;
                        v2.a_2 acknowledgeParams = v2.a_2.b().b(purchase.e()).a();
                        v2.b_2 acknowledgeListener = new v2.b_2() {
                            @Override
                            public void a(com.android.billingclient.api.d_2 black) {
                            }
                        };
                        client.a(acknowledgeParams, acknowledgeListener);
                    }
                    Map<String, String> purchaseParams = new HashMap<>();
                    // Only the first entry of g() is logged, matching the id sent in the event.
                    purchaseParams.put("Sku", (String) purchase.g().get(0));
                    FlurryAgent.logEvent("Purchase", purchaseParams);
                }
            }
        } else {
            eventBus.l(new PurchaseFailedEvent());
            Log.d(PurchaseManager.TAG, "Error purchasing: " + billingResult.a());
        }
    }

    private g_2 skuDetailsListener = new g_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 black, List list) {
            if (black.c() != 0) {
                eventBus.l(new InventoryLoadFailedEvent(black.a()));
            }
            else {
                // Kept for purchaseQueryListener, which builds its purchase map from this list.
                PurchaseManager.this.purchases = list;
                billingManager.handlePurchases(list);
            }
        }
    };

    private f_2 purchaseQueryListener = new f_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 billingResult, com.android.billingclient.api.h_2 result) {
            if (billingResult.c() != 0) {
                eventBus.l(new InventoryLoadFailedEvent(billingResult.a()));
                return;
            }
            Map<String, com.android.billingclient.api.Purchase> purchaseMap = new HashMap<>();
            for (com.android.billingclient.api.Purchase p : (List<com.android.billingclient.api.Purchase>) purchases) {
                // Keyed by the first entry of c(). A later purchase with the same key replaces an
                // earlier one.
                purchaseMap.put((String) p.c().get(0), p);
            }

            Map<String, com.android.billingclient.api.f_2> skuMap = new HashMap<>();
            for (com.android.billingclient.api.f_2 skuDetails : (List<com.android.billingclient.api.f_2>) result.a()) {
                // Keyed by d(). Duplicate keys keep the last entry.
                skuMap.put(skuDetails.d(), skuDetails);
            }

            eventBus.l(new InventoryLoadedEvent(purchaseMap, skuMap));
        }
    };


    public void launchPurchaseFlow(Activity activity, com.android.billingclient.api.f_2 skuDetails) {
        List skuDetailsParamsList = new ArrayList<>();
        // Takes the first offer token from f(), so that list must not be empty.
        final String offerToken = ((com.android.billingclient.api.f_2.e_2) skuDetails.f().get(0)).a();
        com.android.billingclient.api.c_2.b_2 skuDetailsParams = com.android.billingclient.api.c_2.b_2.a()
            .c(skuDetails).b(offerToken).a();
        skuDetailsParamsList.add(skuDetailsParams);
        com.android.billingclient.api.c_2 params = com.android.billingclient.api.c_2.a().b(skuDetailsParamsList).a();
        billingClient.b(activity, params);
    }


    /**
     * Sends two separate requests. The "subs" query fills purchases, and the product-details
     * callback reads that field.
     */
    public void queryPurchases() {
        billingClient.e(
            i_2.a().b("subs").a(),
            skuDetailsListener
        );

        billingClient.d(
            com.android.billingclient.api.g_2.a()
                .b(BillingManager.SkuLists.getSubsProductList())
                .a(),
            purchaseQueryListener
        );
    }

}
