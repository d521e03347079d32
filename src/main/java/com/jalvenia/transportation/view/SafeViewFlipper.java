/*
 * A ViewFlipper subclass that adds no behaviour, only the constructors used from code and for XML
 * inflation.
 */
package com.jalvenia.transportation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class SafeViewFlipper extends ViewFlipper {

    public SafeViewFlipper(Context context) {
        super(context);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
