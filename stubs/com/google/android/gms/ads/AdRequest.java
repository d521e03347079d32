package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (no registry serves the SDK, and no ad service is
 * reached here): a request that asks for nothing in particular.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
