/*
 * Binds a row layout with a title, subtitle and icon to an AbstractItemViewModel passed as
 * variable 19. setItem registers the item in observable slot 0 and marks it dirty; later
 * whole-object changes from the item set the same bit through onFieldChange. When executeBindings
 * finds the item bit or the full-invalidation bit set, it passes null to the text and image
 * setters for all three views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import bindingadapter.ImageUrlBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ImageRowBinding extends IconRowBinding  {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;
    /**
     * There is no id lookup: every view is found by its layout tag.
     */
    private static final SparseIntArray VIEWS_WITH_IDS =
            null;
    // views
    private final android.widget.RelativeLayout container;

    /**
     * Bit 0x1 means the item was set or changed, and 0x2 a full invalidation; the mask starts with
     * all bits set.
     */
    private long dirtyFlags = -1;

    public ImageRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are four slots: 0 container, 1 icon, 2 subtitle, 3 title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private ImageRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot holds the item. The views are passed in the superclass order title,
        // icon, subtitle, which is why the indices are 3, 1, 2.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.jalvenia.transportation.browse.AbstractItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.jalvenia.transportation.browse.AbstractItemViewModel Item, int fieldId) {
        // Only field id 0 marks the row dirty; any other property id of the item returns false and
        // is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 19 :
                setItem((com.jalvenia.transportation.browse.AbstractItemViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The item is not kept in a field here; only its registration in slot 0 and the dirty bit
     * record it.
     */
    public void setItem(com.jalvenia.transportation.browse.AbstractItemViewModel Item) {
        updateRegistration(0, Item);
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 0x3 covers both bits, so either a fresh setItem (0x1) or the initial invalidateAll
        // (0x2) runs this block. With neither bit set, the views are left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, null);
            ImageUrlBindingAdapter.setImageUrl(this.icon, null);
            TextViewBindingAdapter.setText(this.subtitle, null);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
