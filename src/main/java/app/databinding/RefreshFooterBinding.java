/*
 * Holds a refresh button and a time-updated text as final fields of a layout binding. Subclasses
 * supply both views and the observed-field count to the ViewDataBinding constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RefreshFooterBinding extends ViewDataBinding {

    public final Button refreshButton;
    public final TextView timeUpdatedText;

    protected RefreshFooterBinding(Object bindingComponent, View root, int localFieldCount
        , Button refreshButton
        , TextView timeUpdatedText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshButton = refreshButton;
        this.timeUpdatedText = timeUpdatedText;
    }
}
