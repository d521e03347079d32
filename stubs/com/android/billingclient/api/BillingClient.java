package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient, which answers "service unavailable" without the Play
 * Store (README). It answers unpaid: it connects at once, holds no purchases and no products, and
 * every purchase flow fails, unless test code has put a purchase of the product in the store; then
 * the flow returns that purchase. Like the real client it answers later, on the main thread, in
 * the order it was asked.
 */
public class BillingClient {

    /** For tests only: what the store holds. No main code touches these. */
    static final List<Purchase> purchasesForTests = new ArrayList<>();
    static final List<ProductDetails> productsForTests = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(0, ""));
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> owned = new ArrayList<>(purchasesForTests);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(0, ""), owned);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : productsForTests) {
            for (QueryProductDetailsParams.Product asked : params.products) {
                if (asked.productId.equals(product.getProductId())) {
                    found.add(product);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(0, ""), new QueryProductDetailsResult(found));
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            for (Purchase purchase : purchasesForTests) {
                if (purchase.getProducts().contains(item.productDetails.getProductId())) {
                    bought.add(purchase);
                }
            }
        }
        final BillingResult result = bought.isEmpty()
                ? new BillingResult(3, "Billing service unavailable on device.") : new BillingResult(0, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought);
            }
        });
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(0, ""));
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
