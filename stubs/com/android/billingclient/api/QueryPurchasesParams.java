package com.android.billingclient.api;

/** Stand-in for Play Billing's QueryPurchasesParams (see BillingClient). */
public final class QueryPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * setProductType drops the type Play Billing keeps.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
