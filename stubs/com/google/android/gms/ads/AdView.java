package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner AdView (no registry serves the SDK, and no ad service is
 * reached here). loadAd loads at once: on the main looper it shows a plain grey box with the word
 * "Ad" and calls onAdLoaded. A click on the box stands for opening the ad and coming back from it:
 * onAdOpened, then onAdClosed. Nothing refreshes, so pause and resume have nothing to do.
 */
public class AdView extends FrameLayout {

    private static final int PLACEHOLDER_COLOUR = 0xffb0bec5;
    private static final int HEIGHT_DP = 50;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private ResponseInfo mResponseInfo;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() == 0) {
                    addView(placeholder(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                mResponseInfo = new ResponseInfo(AdView.class.getName());
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        mAdListener = null;
    }

    private View placeholder() {
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(PLACEHOLDER_COLOUR);
        ad.setMinHeight((int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdOpened();
                    mAdListener.onAdClosed();
                }
            }
        });
        return ad;
    }
}
