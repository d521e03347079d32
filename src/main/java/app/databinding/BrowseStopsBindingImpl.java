/*
 * Concrete binding for the stop-browsing layout, built on BrowseStopsBinding. The constructor
 * resolves views into a four-slot array: slot 0 is the root and slots 1 to 3 come from the id
 * table. It then marks everything dirty and requests a first rebind. The layout binds no
 * expressions, so executeBindings only clears the dirty flags. The view model slot and field
 * listener exist so that a change notification can still set a dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvenia.transportation.browse.SelectorViewModel;
import com.jalvenia.transportation.mbta.R;

public class BrowseStopsBindingImpl extends BrowseStopsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding-array slots: title is 1, filter is 2 and the list is 3. Slot 0 is
     * always the root view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.filterEditText, 2);
        sViewsWithIds.put(R.id.cursorRecyclerView, 3);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll call overwrites it with 0x2
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public BrowseStopsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BrowseStopsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, watched as slot 0 in onFieldChange.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[0]
                , (RecyclerView) bindings[3]
                , (EditText) bindings[2]
                , (TextView) bindings[1]
        );
        // Clears the root's layout tag so the tag does not resolve again as a binding placeholder.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No views depend on data, so a rebind just resets the pending state and
            // hasPendingBindings turns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is accepted. Any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (8 == variableId) {
            setViewModel((SelectorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SelectorViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((SelectorViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(SelectorViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a whole-object change and sets bit 0x1. Other property ids are
        // ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
