/*
 * Concrete binding for the error card. It resolves five view slots, with the card as root in slot
 * 0 and the others looked up by id, then requests one initial rebind. No view depends on data:
 * there are no variables and no observed fields, so executeBindings only clears the dirty flags.
 * Any text or click handling for these views must be done by the code that holds the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.jalvenia.transportation.mbta.R;

public class ErrorBindingImpl extends ErrorBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The slots are title 1, detail 2, retry 3 and resync 4. These indexes must match the casts in
     * the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.error_title, 1);
        sViewsWithIds.put(R.id.error_detail, 2);
        sViewsWithIds.put(R.id.retry_bt, 3);
        sViewsWithIds.put(R.id.bt_resync_data, 4);
    }

    private long mDirtyFlags = -1L;

    public ErrorBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (TextView) bindings[2]
                , (CardView) bindings[0]
                , (TextView) bindings[1]
                , (Button) bindings[3]
        );
        this.errorCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because the only pending work is the initial pass.
            this.mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
