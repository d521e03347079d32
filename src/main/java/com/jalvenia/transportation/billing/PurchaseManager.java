/*
 * Connects to the billing client when the BILLING_SUPPORTED resource is true, then queries owned
 * subscriptions and the subscription product's details. Owned purchases go to BillingManager,
 * which stores ad-removal ownership; the purchase list is kept and, with the product details,
 * posted as an InventoryLoadedEvent. Purchases made through launchPurchaseFlow come back in
 * onPurchasesUpdated, which stores them, acknowledges them and posts a success or failure event,
 * so consumers such as BillingFragment see results only through eventBus.
 */
package com.jalvenia.transportation.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the billing client. It sets the client up on creation, queries owned items, launches
 * purchases and passes results to eventBus.post as event objects.
 */
public class PurchaseManager implements PurchasesUpdatedListener {
    private static final String TAG = "d";
    private BillingClient billingClient;
    private Context context;
    private final SharedPreferences preferences;
    private final EventBus eventBus;
    private final BillingManager billingManager;
    /**
     * Set only by a successful purchases query in skuDetailsListener and read by
     * purchaseQueryListener, which iterates it, so it must be set before product details arrive.
     */
    private List purchases;

    public PurchaseManager(Context context, SharedPreferences uiPrefs, final EventBus eventBus, BillingManager billingManager) {
        this.context = context;
        this.preferences = uiPrefs;
        this.eventBus = eventBus;
        this.billingManager = billingManager;
        // Runs during construction, so the first query starts as soon as the connection is ready.
        setupBillingClient();
    }

    private void setupBillingClient() {
        // When the resource is false billingClient stays null, and launchPurchaseFlow and
        // queryPurchases, which call it directly, need it set.
        if (context.getResources().getBoolean(R.bool.BILLING_SUPPORTED)) {
            // setListener(this) routes every purchase flow result to onPurchasesUpdated; pending
            // purchases are enabled for one-time products.
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d("purchase", "Billing Result: "+billingResult.getDebugMessage()+" "+billingResult.getResponseCode());
                    Log.d(TAG, "setup complete");
                    // Called whatever the response code of the setup is.
                    queryPurchases();
                }
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Code 0 is the billing library's OK; any other code, including a user cancel, posts a
        // PurchaseFailedEvent and nothing is stored.
        if (billingResult.getResponseCode() == 0) {
            Log.d(PurchaseManager.TAG, "Purchase was successful");
            for (Object s : list) {
                Purchase purchase = (Purchase) s;
                // state 1 means the item is purchased
                if (purchase.getPurchaseState() == 1) {
                    // BillingManager stores it only if its products include an ad-removal id, but
                    // the event below is posted for every purchased item, with its first product
                    // id.
                    billingManager.handleSinglePurchase(purchase);
                    eventBus.post(new PurchaseSucceededEvent((String) purchase.getProducts().get(0)));
                    // Acknowledges only when isAcknowledged() is false. The acknowledgement result is ignored.
                    if (!purchase.isAcknowledged()) {
                        BillingClient client = billingClient;
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult black) {
                            }
                        };
                        client.acknowledgePurchase(acknowledgeParams, acknowledgeListener);
                    }
                    Map<String, String> purchaseParams = new HashMap<>();
                    // Only the first entry of getProducts() is logged, matching the id sent in the event.
                    purchaseParams.put("Sku", (String) purchase.getProducts().get(0));
                    FlurryAgent.logEvent("Purchase", purchaseParams);
                }
            }
        } else {
            eventBus.post(new PurchaseFailedEvent());
            Log.d(PurchaseManager.TAG, "Error purchasing: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Handles the owned-purchases query: a non-zero code posts InventoryLoadFailedEvent, otherwise
     * the list is kept for purchaseQueryListener and handed to BillingManager, which clears both
     * stored keys when it is empty.
     */
    private PurchasesResponseListener skuDetailsListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult black, List list) {
            if (black.getResponseCode() != 0) {
                eventBus.post(new InventoryLoadFailedEvent(black.getDebugMessage()));
            }
            else {
                PurchaseManager.this.purchases = list;
                billingManager.handlePurchases(list);
            }
        }
    };

    /**
     * Handles the product details query: on success it builds a map of owned purchases and a map
     * of products, both keyed by product id, and posts them together. For one owned subscription
     * and one product, both maps hold one entry under remove.ads.subscription.monthly.1.
     */
    private ProductDetailsResponseListener purchaseQueryListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
            if (billingResult.getResponseCode() != 0) {
                eventBus.post(new InventoryLoadFailedEvent(billingResult.getDebugMessage()));
                return;
            }
            Map<String, com.android.billingclient.api.Purchase> purchaseMap = new HashMap<>();
            for (com.android.billingclient.api.Purchase p : (List<com.android.billingclient.api.Purchase>) purchases) {
                // Keyed by the first entry of getProducts(). A later purchase with the same key replaces an
                // earlier one.
                purchaseMap.put((String) p.getProducts().get(0), p);
            }

            Map<String, ProductDetails> skuMap = new HashMap<>();
            for (ProductDetails skuDetails : (List<ProductDetails>) result.getProductDetailsList()) {
                // Keyed by getProductId(). Duplicate keys keep the last entry.
                skuMap.put(skuDetails.getProductId(), skuDetails);
            }

            eventBus.post(new InventoryLoadedEvent(purchaseMap, skuMap));
        }
    };


    /**
     * Builds one ProductDetailsParams from the product and its first offer token and launches the
     * flow on the given activity; the outcome comes back asynchronously in onPurchasesUpdated.
     */
    public void launchPurchaseFlow(Activity activity, ProductDetails skuDetails) {
        List skuDetailsParamsList = new ArrayList<>();
        // Takes the first offer token from getSubscriptionOfferDetails(), so that list must not be empty.
        final String offerToken = ((ProductDetails.SubscriptionOfferDetails) skuDetails.getSubscriptionOfferDetails().get(0)).getOfferToken();
        BillingFlowParams.ProductDetailsParams skuDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails).setOfferToken(offerToken).build();
        skuDetailsParamsList.add(skuDetailsParams);
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(skuDetailsParamsList).build();
        billingClient.launchBillingFlow(activity, params);
    }


    /**
     * Both requests cover only subscriptions: owned subs purchases, and details of the product
     * from getSubsProductList. They run asynchronously, and each answer arrives on its own
     * listener.
     */
    public void queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("subs").build(),
            skuDetailsListener
        );

        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(BillingManager.SkuLists.getSubsProductList())
                .build(),
            purchaseQueryListener
        );
    }

}
