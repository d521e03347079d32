/*
 * Holds only an id, a description and offers with formatted prices, as tests give them; Play
 * Billing's ProductDetails also carries a title, a name, a product type and one-time offer
 * details.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's ProductDetails (see BillingClient); only tests create one. */
public final class ProductDetails {
    private final String productId;
    private final String description;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String description, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.description = description;
        this.offers = offers;
    }

    public String getProductId() {
        return productId;
    }

    public String getDescription() {
        return description;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
