/*
 * Abstract base for a two-line text row. It holds the title and subtitle views plus the
 * TweetItemViewModel variable that RouteInfoBinding stores and reads when binding.
 */
package app.databinding;

import android.view.View;

public abstract class TextPairBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    // variables
    protected com.jalvenia.transportation.browse.TweetItemViewModel handler;

    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView title
        , android.widget.TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
    }

}
