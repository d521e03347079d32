/*
 * Binds a footer layout that holds a time-updated text and a refresh button. No variables or
 * observed fields are bound, so the views are only located and handed to RefreshFooterBinding, and
 * the dirty-flag cycle just sets and clears one bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

public class TimeUpdatedBinding extends RefreshFooterBinding   {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.time_updated_tv, 1);
        VIEWS_WITH_IDS.put(R.id.refresh_bt, 2);
    }
    /**
     * The root LinearLayout from slot 0. This field shadows the constructor parameter root.
     */
    private final LinearLayout root;

    public TimeUpdatedBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 3 slots: the root plus the two views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private TimeUpdatedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[1]
            );
        // this.root is the field from slot 0, while setRootTag below receives the parameter View.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets one bit only. executeBindings() has nothing to bind and just clears it.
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
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no bindings to apply, so the pass only clears the bit, and
        // hasPendingBindings() then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bits of the bindings that still have to be applied
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
