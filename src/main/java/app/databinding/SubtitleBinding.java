/*
 * Binds a single TextView, which is the layout root, to the label of a DataModel passed as
 * variable 9. It observes two objects: the model in slot 0 and the model's ObservableField label
 * in slot 1. Replacing the model or setting a new label value therefore both trigger a rebind.
 * executeBindings re-reads the label from the current model each time and re-registers slot 1, so
 * the observed label always follows the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import data.DataModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SubtitleBinding extends SingleTextBinding  {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;
    private static final SparseIntArray VIEWS_WITH_IDS =
            null;

    /**
     * Bit meanings: 0x1 model, 0x2 label value, and 0x4 full invalidation.
     */
    private long dirtyFlags = -1;

    public SubtitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }
    private SubtitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots; the root view is itself the text view.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[0]
        );
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((DataModel) object, fieldId);
            case 1 :
                return onChangeLabel((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(DataModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(ObservableField Label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 9 :
                setModel((DataModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(DataModel Model) {
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String labelText = null;
        DataModel model = this.model;
        ObservableField<String> label = null;

        if ((dirtyFlags & 0x7L) != 0) {
            label = model != null ? model.label : null;
            // Re-registering here moves slot 1 to the current model's label. With a null model or
            // label, slot 1 is cleared instead.
            updateRegistration(1, label);
            labelText = label != null ? label.get() : null;
        }
        // Mask 0x7 covers all three bits. For example, a label value change reported with field id
        // 0 sets 0x2, passes this test and writes the new text. A null model or label writes null
        // text.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.textView, labelText);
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
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
