package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' AdActivity (no registry serves the SDK), the full-screen
 * activity an interstitial is shown in, so the app's activity pauses under it and resumes when it
 * closes. It shows a plain box with the word "Ad" and a "Close" button (id
 * android.R.id.closeButton); the button or Back closes it.
 */
public class AdActivity extends Activity {

    private static final int PLACEHOLDER_COLOUR = 0xff455a64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(PLACEHOLDER_COLOUR);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextSize(32);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        box.addView(ad, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        box.addView(close, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setContentView(box);
    }
}
