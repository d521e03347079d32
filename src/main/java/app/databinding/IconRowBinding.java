/*
 * Abstract base for a row with a title, subtitle and icon image. It holds the three views as
 * public final fields, and ImageRowBinding supplies the bind logic.
 */
package app.databinding;

import android.view.View;

public abstract class IconRowBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView title;
    public final android.widget.ImageView icon;
    public final android.widget.TextView subtitle;

    protected IconRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView title
        , android.widget.ImageView icon
        , android.widget.TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }

}
