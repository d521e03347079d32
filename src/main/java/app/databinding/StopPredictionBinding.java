/*
 * Binds a prediction card layout that has no variables and no observed fields. The constructor
 * locates the views through view ids and hands them to the superclass. The dirty-flag cycle only
 * sets and clears a single bit. setVariable accepts every id and onFieldChange matches none, so no
 * value reaches these views through this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

public class StopPredictionBinding extends PredictionCardBinding   {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // Slots 1 to 12 come from these ids. Slot 0 is the root card.
        VIEWS_WITH_IDS.put(R.id.rl_container, 1);
        VIEWS_WITH_IDS.put(R.id.header, 2);
        VIEWS_WITH_IDS.put(R.id.route, 3);
        VIEWS_WITH_IDS.put(R.id.stop, 4);
        VIEWS_WITH_IDS.put(R.id.direction, 5);
        VIEWS_WITH_IDS.put(R.id.ib_more, 6);
        VIEWS_WITH_IDS.put(R.id.tv_first_arrival, 7);
        VIEWS_WITH_IDS.put(R.id.arrives_in_tv, 8);
        VIEWS_WITH_IDS.put(R.id.prediction, 9);
        VIEWS_WITH_IDS.put(R.id.predictionSecondary, 10);
        VIEWS_WITH_IDS.put(R.id.noPredictionLabel, 11);
        VIEWS_WITH_IDS.put(R.id.v_banner, 12);
    }
    private final CardView card;

    public StopPredictionBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 13 slots: the card plus the 12 views listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }
    private StopPredictionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[2]
            , (ImageButton) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (View) bindings[12]
            );
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1.
        invalidateAll();
    }

    /**
     * Sets a single bit. executeBindings() has nothing to bind and only clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no case can match and the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Clearing the flags is the whole pass, so hasPendingBindings() returns false after one call.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bits of the bindings that still have to be applied
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
