/*
 * Fragment base that wires dependencies on attach, manages an optional banner ad and loads
 * interstitial ads. onAttach must run before onViewCreated, because the view setup reads
 * mBillingManager to decide between loading the banner and removing it. When a loaded interstitial
 * is shown while the fragment is resumed, it may set a flag that the next onResume reads to show
 * the ad-removal upsell dialog once. The banner follows the fragment's pause, resume and destroy
 * calls, and these are skipped once the banner has been removed.
 */
package com.jalvenia.transportation.fragments;

import app.di.FragmentInjectorImpl;
import app.di.FragmentInjector;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.ViewDataBinding;

import analytics.Analytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.IapUpsellDialogFragment;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.shared.ViewModelFragment;
import app.core.ComponentHolder;

public abstract class BaseFragment<T extends BaseObservable, V extends ViewDataBinding> extends ViewModelFragment<T, V> {

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Set by the interstitial callback, then read and cleared in onResume.
     */
    protected boolean mShowAdRemovalPurchaseDialog;
    protected BillingManager mBillingManager;
    protected FragmentInjector mFragmentComponent;
    protected SharedPreferences mSharedPreferences;
    protected AdView mAdView;
    protected boolean mAdShown;
    protected InterstitialAd mInterstitialAd;

    /**
     * Called at the end of onAttach, after mBillingManager and mSharedPreferences are set.
     */
    public void injectFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the context does not implement ComponentHolder.
        ComponentHolder componentHolder = (ComponentHolder) context;
        mFragmentComponent = FragmentInjectorImpl.builder().setActivityComponent(componentHolder.getActivityComponent()).build();
        mBillingManager = mFragmentComponent.getBillingStore();
        mSharedPreferences = mFragmentComponent.getPreferences();
        injectFragment();
    }

    @Override
    public void onDestroy() {
        // mAdView is null when ads were purchased away, when the layout has no adView, or after
        // removeAdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // The flag is set while the interstitial is on screen, so the dialog appears when the
        // fragment resumes afterwards, and clearing the flag keeps it from showing again.
        if (mShowAdRemovalPurchaseDialog) {
            FlurryAgent.logEvent("RemoveAdsAvailableDialog");
            IapUpsellDialogFragment iapUpsellDialogFragment = new IapUpsellDialogFragment();
            iapUpsellDialogFragment.show(getFragmentManager(), "IapUpsellDialogFragment");
            mShowAdRemovalPurchaseDialog = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on mBillingManager from onAttach, so it would fail with a NullPointerException if
        // the view were created before attach.
        boolean adPurchased = mBillingManager.hasAdRemovalPurchase();
        if (! adPurchased) {
            mAdView = view.findViewById(R.id.adView);
            if (mAdView != null) {
                mAdView.setAdListener(mMainBannerAdListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        } else {
            // Assumes the root view is a ViewGroup; any other view type throws ClassCastException.
            removeAdView((ViewGroup) view);
        }
    }

    protected AdListener mMainBannerAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            Analytics.logEvent("Ads", "Ads_Clicked", "MainBanner");
        }

        @Override
        public void onAdLoaded() {
            Analytics.logEvent("Ads", "Ads_Loaded", "MainBanner");
            if (mAdView != null) {
                // Safe to read here because the banner has loaded, so its response info exists.
                Log.d("Ads", "Banner adapter class name: " + mAdView.getResponseInfo().getMediationAdapterClassName());
            }
        }

        @Override
        public void onAdOpened() {
            Analytics.logEvent("Ads", "Ads_Opened", "MainBanner");
        }
    };

    protected InterstitialAdLoadCallback mInterstitialAdListener = new InterstitialAdLoadCallback() {

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // A loaded ad that arrives when the fragment is not resumed is not shown and is not
            // kept.
            if (isResumed()) {
                // A subclass hook that returns true by default and can veto showing the ad.
                if (showInterstitialAd()) {
                    Analytics.logEvent("Ads", "Ads_Loaded", getInterstitialId());
                    interstitialAd.show(getActivity());
                    mAdShown = true;
                    // The banner has no response info until it has loaded.
                    if (mAdView != null && mAdView.getResponseInfo() != null) {
                        Log.d("Ads", "Banner adapter class name: " + mAdView.getResponseInfo().getMediationAdapterClassName());
                    }
                    // Defaults to true, so the upsell is queued unless this preference has been
                    // stored as false.
                    if (mSharedPreferences.getBoolean("PREFS_SHOW_SHOPPING_AVAIlABLE_DIALOG", true)) {
                        mShowAdRemovalPurchaseDialog = true;
                    }
                }
            }
        }
    };

    protected boolean isGooglePlayServicesAvailable() {
        return ConnectionResult.SUCCESS == GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
    }

    protected void loadInterstitial() {
        Log.d("ad-unit", "loading interstitial");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously; the result arrives at mInterstitialAdListener, which decides
        // whether to show it.
        InterstitialAd.load(getActivity(), getInterstitialId(), adRequest, mInterstitialAdListener);
    }

    protected String getInterstitialId() {
        // Returns null unless overridden; the value is used both as the ad unit id and as the
        // analytics label.
        return null;
    }

    protected boolean showInterstitialAd() {
        return true;
    }

    public void removeAdView(ViewGroup parent) {
        // A null parent is ignored, but the log line runs even when no adView is found.
        if (parent != null) {
            View adView = parent.findViewById(R.id.adView);
            if (adView != null) {
                parent.removeView(adView);
                // Clearing the field makes the pause, resume and destroy handlers skip the removed
                // banner.
                mAdView = null;
            }
            Log.d("BaseFragment", "removing adView from hierarchy");
        }
    }

}
