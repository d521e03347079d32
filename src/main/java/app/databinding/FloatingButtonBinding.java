/*
 * Abstract base binding that holds a floating action button, an outer frame layout and a frame for
 * predictions as public final fields. The constructor only passes the component, root and
 * observable slot count to ViewDataBinding, and no bind logic is defined here.
 */
package app.databinding;

import android.view.View;

public abstract class FloatingButtonBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final com.google.android.material.floatingactionbutton.FloatingActionButton button;
    public final android.widget.FrameLayout parentContainer;
    public final android.widget.FrameLayout predictionsContainer;

    protected FloatingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton button
        , android.widget.FrameLayout parentContainer
        , android.widget.FrameLayout predictionsContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.parentContainer = parentContainer;
        this.predictionsContainer = predictionsContainer;
    }

}
