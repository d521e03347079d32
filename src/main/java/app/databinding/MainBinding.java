/*
 * Abstract base for the main screen binding. It holds the view flipper and the nested bindings for
 * the error, favorites and guide includes, and passes the component, root and slot count to
 * ViewDataBinding. Subclasses link the nested bindings and run them.
 */
package app.databinding;

import android.view.View;

public abstract class MainBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final app.databinding.ErrorBinding errorInclude;
    public final app.databinding.FavoritesBinding favoriteInclude;
    public final com.jalvenia.transportation.view.SafeViewFlipper flipper;
    public final app.databinding.TitleBinding guideInclude;

    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , app.databinding.ErrorBinding errorInclude
        , app.databinding.FavoritesBinding favoriteInclude
        , com.jalvenia.transportation.view.SafeViewFlipper flipper
        , app.databinding.TitleBinding guideInclude
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorInclude = errorInclude;
        this.favoriteInclude = favoriteInclude;
        this.flipper = flipper;
        this.guideInclude = guideInclude;
    }

}
