/*
 * Builder sets the fields of one overlay, and show posts its attachment to the decor view on the
 * main looper after mDelay, unless the activity is finishing by then. dismiss does nothing once
 * the view has no parent, so a second dismiss, such as a posted one after the button, reaches the
 * listener and the stored Runnable only once; that Runnable is how MaterialShowcaseSequence moves
 * on to its next item.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialShowcaseView (no registry serves the library): after its delay, a dark
 * overlay over the whole activity with the title (id android.R.id.title), the content text
 * (android.R.id.message) and the dismiss button (android.R.id.closeButton). It draws no highlight
 * around the target, so the shape changes nothing. The button dismisses it; so does a touch
 * anywhere with setDismissOnTouch, and a touch on the target with setTargetTouchable, which lets
 * the touch through to the target (setDismissOnTargetTouch, true by default, dismisses then too).
 * The listener hears when it is displayed and dismissed.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final int MASK_COLOUR = 0xdd000000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mDismiss;
    private View mTarget;
    private boolean mDismissOnTouch;
    private boolean mTargetTouchable;
    private boolean mDismissOnTargetTouch = true;
    private int mDelay;
    private IShowcaseListener mListener;
    private Runnable mOnDismissed;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        setBackgroundColor(MASK_COLOUR);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        mTitle = text(activity, android.R.id.title, 22);
        mContent = text(activity, android.R.id.message, 16);
        mContent.setVisibility(GONE);
        mDismiss = new Button(activity);
        mDismiss.setId(android.R.id.closeButton);
        mDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        column.addView(mTitle);
        column.addView(mContent);
        column.addView(mDismiss, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    private static TextView text(Activity activity, int id, int sizeSp) {
        TextView text = new TextView(activity);
        text.setId(id);
        text.setTextSize(sizeSp);
        text.setTextColor(Color.WHITE);
        return text;
    }

    void show(final Activity activity, Runnable onDismissed) {
        mOnDismissed = onDismissed;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (mListener != null) {
                    mListener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, mDelay);
    }

    private void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (mListener != null) {
            mListener.onShowcaseDismissed(this);
        }
        if (mOnDismissed != null) {
            mOnDismissed.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (mTargetTouchable && isOnTarget(event)) {
            if (mDismissOnTargetTouch) {
                // Dismissed after this touch has gone on to the target beneath.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
            return false;
        }
        if (mDismissOnTouch) {
            dismiss();
        }
        return true;
    }

    private boolean isOnTarget(MotionEvent event) {
        if (mTarget == null) {
            return false;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        mTarget.getLocationInWindow(target);
        getLocationInWindow(self);
        float x = event.getX() + self[0] - target[0];
        float y = event.getY() + self[1] - target[1];
        return x >= 0 && y >= 0 && x < mTarget.getWidth() && y < mTarget.getHeight();
    }

    public static class Builder {

        private final MaterialShowcaseView mView;

        public Builder(Activity activity) {
            mView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            mView.mTarget = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            mView.mTitle.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mView.mContent.setText(text);
            mView.mContent.setVisibility(VISIBLE);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            mView.mDismiss.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            mView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            mView.mTargetTouchable = targetTouchable;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            mView.mDismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public Builder withRectangleShape() {
            return this;
        }

        public Builder setDelay(int delayInMillis) {
            mView.mDelay = delayInMillis;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            mView.mListener = listener;
            return this;
        }

        public MaterialShowcaseView build() {
            return mView;
        }
    }
}
