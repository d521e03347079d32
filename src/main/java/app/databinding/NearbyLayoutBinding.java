/*
 * Binds a coordinator layout holding a floating action button and two frame layouts, with no
 * expressions on any view. mapBindings resolves 4 slots: the tagged root at 0 and the id-mapped
 * views at 1 to 3. The constructor passes those to FloatingButtonBinding as the button, then the
 * parent container, then the predictions container. The dirty-flag methods only track whether a
 * pass is pending, and executeBindings just clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.nearby.NearbyMapTabViewModel;

@SuppressWarnings("unchecked")
public class NearbyLayoutBinding extends FloatingButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must match the casts in the private constructor: 1 parent container, 2
        // button, 3 predictions container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent_container, 1);
        sViewsWithIds.put(R.id.bt_get_predictions, 2);
        sViewsWithIds.put(R.id.predictions_container, 3);
    }

    /**
     * This is the root at slot 0; only its tag is cleared, so it stays private.
     */
    private final CoordinatorLayout coordinatorLayout;

    // dirty flag
    private long mDirtyFlags = -1;

    public NearbyLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are resolved: the root plus the three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NearbyLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0 for the view model.
        super(bindingComponent, root, 1
                , (FloatingActionButton) bindings[2]
                , (FrameLayout) bindings[1]
                , (FrameLayout) bindings[3]
        );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModel(NearbyMapTabViewModel viewModel, int fieldId) {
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
                return onChangeViewModel((NearbyMapTabViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is accepted; any other id returns false.
        if (8 == variableId) {
            setViewModel((NearbyMapTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // The view model is not bound to any view of this layout.
    public void setViewModel(@Nullable NearbyMapTabViewModel viewModel) {
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to views; clearing the bits is what makes hasPendingBindings
        // report false afterwards.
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
            // 0x2 marks a full refresh and stays pending until the next executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
