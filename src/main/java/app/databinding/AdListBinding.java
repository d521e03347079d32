/*
 * Base binding for a screen that pairs a prediction list with an ad banner, a refresh button, a
 * circular progress indicator and an included refresh footer. It only holds these views as public
 * final fields and passes the binding component, root and observable slot count to
 * ViewDataBinding; subclasses supply all the bind logic.
 */
package app.databinding;

import android.view.View;

public abstract class AdListBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final com.google.android.gms.ads.AdView adView;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton refreshButton;
    public final fr.castorflex.android.circularprogressbar.CircularProgressBar progress;
    public final androidx.recyclerview.widget.RecyclerView predictionList;
    /**
     * This is a nested binding rather than a view; PredictionListBinding forwards rebinding,
     * invalidation and pending checks to it.
     */
    public final app.databinding.RefreshFooterBinding footer;

    protected AdListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.gms.ads.AdView adView
        , com.google.android.material.floatingactionbutton.FloatingActionButton refreshButton
        , fr.castorflex.android.circularprogressbar.CircularProgressBar progress
        , androidx.recyclerview.widget.RecyclerView predictionList
        , app.databinding.RefreshFooterBinding footer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.refreshButton = refreshButton;
        this.progress = progress;
        this.predictionList = predictionList;
        this.footer = footer;
    }

}
