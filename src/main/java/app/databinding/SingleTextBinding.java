package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import data.DataModel;

/**
 * Base for a layout with a single text view. model is held for subclasses and is not set here.
 */
public abstract class SingleTextBinding extends ViewDataBinding {

    public final TextView textView;
    protected DataModel model;

    protected SingleTextBinding(Object bindingComponent, View root, int localFieldCount
        , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

}
