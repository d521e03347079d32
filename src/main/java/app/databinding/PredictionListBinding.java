/*
 * Binds the prediction list screen: a root layout, a refresh container holding an included footer,
 * and views found by id for the progress indicator, recycler, refresh button and ad banner. Apart
 * from finding views, its only bind work is the footer. executeBindings runs the footer's
 * bindings, hasPendingBindings also asks the footer, and invalidateAll invalidates it. Changes
 * reported by the MoreRoutePredictionViewModel slot or the footer slot only set dirty bits here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

public class PredictionListBinding extends AdListBinding  {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // The footer include is declared under slot 1 (the refresh container), fills slot 2, and
        // is inflated from its own layout.
        INCLUDES.setIncludes(1, new String[]{"favorite_update_footer"},
                new int[]{2}, new int[]{R.layout.favorite_update_footer});
        VIEWS_WITH_IDS = new SparseIntArray();
        // The ids map to slots 3 to 6; slots 0 and 1 are found by tag.
        VIEWS_WITH_IDS.put(R.id.progress, 3);
        VIEWS_WITH_IDS.put(R.id.rv_prediction_list, 4);
        VIEWS_WITH_IDS.put(R.id.fb_refresh, 5);
        VIEWS_WITH_IDS.put(R.id.adView, 6);
    }

    // views
    private final android.widget.RelativeLayout container;
    private final android.widget.RelativeLayout refreshContainer;

    /**
     * Bit meanings: 0x1 handler, 0x2 footer, and 0x4 full invalidation.
     */
    private long dirtyFlags = -1;

    public PredictionListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private PredictionListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: 0 handler, 1 footer.
        super(bindingComponent, root, 2
                , (com.google.android.gms.ads.AdView) bindings[6]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
                , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (app.databinding.RefreshFooterBinding) bindings[2]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.refreshContainer = (android.widget.RelativeLayout) bindings[1];
        this.refreshContainer.setTag(null);
        // Linking the footer makes its rebind requests go through this binding.
        setContainedBinding(this.footer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((com.jalvenia.transportation.more.MoreRoutePredictionViewModel) object, fieldId);
            case 1 :
                return onChangeFooter((app.databinding.RefreshFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(com.jalvenia.transportation.more.MoreRoutePredictionViewModel Handler, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooter(app.databinding.RefreshFooterBinding Footer, int fieldId) {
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
            case 8 :
                setHandler((com.jalvenia.transportation.more.MoreRoutePredictionViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.jalvenia.transportation.more.MoreRoutePredictionViewModel Handler) {
    }

    @Override
    protected void executeBindings() {
        // The bits are cleared without being tested; the footer's own dirty state decides what it
        // redoes.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.footer);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the footer has some.
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // The footer is invalidated first, so the scheduled pass reruns it in full.
        footer.invalidateAll();
        requestRebind();
    }
}
