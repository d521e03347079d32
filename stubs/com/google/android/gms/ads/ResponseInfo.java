package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ResponseInfo (no registry serves the SDK): which adapter served
 * the ad; here, the stand-in AdView itself.
 */
public final class ResponseInfo {

    private final String mMediationAdapterClassName;

    ResponseInfo(String mediationAdapterClassName) {
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }
}
