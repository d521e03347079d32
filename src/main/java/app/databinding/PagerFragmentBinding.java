/*
 * Binds a linear layout holding a tab layout and a view pager, with no expressions on either view.
 * mapBindings fills 3 slots: the tagged root at 0, the tab layout at 1 and the pager at 2. The
 * constructor hands slots 1 and 2 to PagerBaseBinding. The view model is only stored, and the
 * dirty-flag methods only track whether a pass is pending.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

import viewmodel.PagerViewModel;

@SuppressWarnings("unchecked")
public class PagerFragmentBinding extends PagerBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers here are the indexes the private constructor casts from.
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    private final LinearLayout container;

    // dirty flag
    private long mDirtyFlags = -1;

    public PagerFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are resolved: the root, the tabs and the pager.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PagerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0 for the view model.
        super(bindingComponent, root, 1
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                , (androidx.viewpager.widget.ViewPager) bindings[2]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModel(PagerViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((PagerViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is accepted; any other id returns false.
        if (8 == variableId) {
            setViewModel((PagerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Only stores the view model; nothing in this layout binds to it.
    public void setViewModel(@Nullable PagerViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write; clearing the bits only ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh; it stays pending until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
