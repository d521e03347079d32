package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (no registry serves the SDK): the banner events an
 * app may override.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
