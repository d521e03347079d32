/*
 * Binds a route-list view model to a horizontal scroll view holding a linear layout and a recycler
 * view. setViewModel registers the model on slot 0, sets bit 0x1 and asks for a rebind, and a
 * change notification from the model sets the same bit. executeBindings then reads the bundle,
 * position and adapter once per pass and hands them to the static bind methods on
 * RouteListViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapter.BindingAdapter;
import app.transit.TransitBundle;
import viewmodel.RouteListViewModel;

/*@formatter:off*/
@SuppressWarnings("unchecked")
public class RouteListBindingImpl extends RouteListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table: all three views are tagged and fill slots 0 to 2 in layout order.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.HorizontalScrollView scrollView;
    private final android.widget.LinearLayout container;
    private final androidx.recyclerview.widget.RecyclerView recyclerView;

    // dirty flag
    private long mDirtyFlags = -1;

    public RouteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RouteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observable slot 0 for the view model.
    super(bindingComponent, root, 1
        );
        this.scrollView = (android.widget.HorizontalScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModel(RouteListViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((RouteListViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((RouteListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RouteListViewModel viewModel) {
        // Re-points slot 0 at the new model so its change notifications reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TransitBundle viewModelBundle = null;
        BindingAdapter viewModelAdapter = null;
        RouteListViewModel viewModel = this.mViewModel;
        // Position defaults to 0 when the model is null, so bindAdapter then receives a null
        // adapter and position 0.
        int viewModelPosition = 0;
        // 0x3 covers both a model change (0x1) and a full refresh (0x2), so either one re-reads
        // and rewrites all three values.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.bundle
                    viewModelBundle = viewModel.getBundle();
                    // read viewModel.position
                    viewModelPosition = viewModel.getPosition();
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model, both static binders receive null for the bundle and the adapter.
            RouteListViewModel.bindBundle(this.container, viewModelBundle);
            RouteListViewModel.bindAdapter(this.recyclerView, viewModelAdapter, viewModelPosition);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any partial bits with the full-refresh bit 0x2, which the 0x3 mask
            // contains.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
/*@formatter:on*/
