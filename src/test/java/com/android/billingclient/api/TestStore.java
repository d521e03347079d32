/*
 * Seeds the static product and purchase lists that BillingClient reads in tests; sell and buy add
 * entries, and clear empties both lists.
 */
package com.android.billingclient.api;

import java.util.Collections;

/** What the billing stand-in's store holds, for tests: products on sale and purchases made. */
public final class TestStore {

    /**
     * Each product gets exactly one offer, whose token is "offer-" plus the product id, holding
     * one pricing phase with the given price.
     */
    public static void sell(String productId, String description, String price) {
        BillingClient.productsForTests.add(new ProductDetails(productId, description, Collections.singletonList(
                new ProductDetails.SubscriptionOfferDetails("offer-" + productId, new ProductDetails.PricingPhases(
                        Collections.singletonList(new ProductDetails.PricingPhase(price)))))));
    }

    public static void buy(String productId) {
        BillingClient.purchasesForTests.add(new Purchase(Collections.singletonList(productId), 1, "token-" + productId, false));
    }

    /**
     * The lists are static, so a test that seeds them must clear them afterwards, or the next test
     * sees its products.
     */
    public static void clear() {
        BillingClient.productsForTests.clear();
        BillingClient.purchasesForTests.clear();
    }
}
