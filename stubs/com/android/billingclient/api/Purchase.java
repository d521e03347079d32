package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's Purchase (see BillingClient); only tests create one. */
public class Purchase {
    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = products;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Holds only the token, where Play Billing gives the store's whole purchase JSON.
     */
    public String getOriginalJson() {
        return "{\"purchaseToken\":\"" + purchaseToken + "\"}";
    }
}
