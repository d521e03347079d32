/*
 * Binds a list screen (title, subtitle, progress bar, recycler and cancel button) to a
 * BillingAdapterHolder view model and a billing listener. Each setter records what changed as bits
 * in a dirty mask and requests a rebind. executeBindings later takes and clears that mask under
 * the lock and redoes only the work whose bits are set. The view model is observed in slot 0, so
 * its own property changes also set bits through onFieldChange. Button clicks go through a
 * ClickHandler to onClick, which forwards them to whatever listener is current at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import adapter.BindingAdapter;
import app.billing.ui.BillingAdapterHolder;
import callback.ClickHandler;
import com.jalvenia.transportation.mbta.R;

public class CancelableProgressBinding extends RecyclerListBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;
    /**
     * Maps views found by resource id to their index in the bindings array; indices 0 to 2 are
     * found through layout tags instead.
     */
    private static final SparseIntArray VIEWS_WITH_IDS =
            new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.tv_title, 3);
        VIEWS_WITH_IDS.put(R.id.tv_sub_title, 4);
        VIEWS_WITH_IDS.put(R.id.productListContainer, 5);
        VIEWS_WITH_IDS.put(R.id.progress, 6);
    }
    // views
    private final android.widget.RelativeLayout rootContainer;
    // listeners
    private final View.OnClickListener mCallback;

    /**
     * Bit meanings: 0x1 means the view model was replaced or changed as a whole, 0x2 the listener
     * was set, 0x4 view model property 2 changed, and 0x8 a full invalidation. The mask starts as
     * -1 (all bits set), and invalidateAll resets it to 0x8.
     */
    private long dirtyFlags = -1;

    public CancelableProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are seven slots: the root layout, recycler and button are found by tag, and the
        // rest by the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }
    private CancelableProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single observable slot is used, holding the view model.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.ProgressBar) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the tags that mapBindings used to find these views.
        this.button.setTag(null);
        this.rootContainer = (android.widget.RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BillingAdapterHolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BillingAdapterHolder ViewModel, int fieldId) {
        if (fieldId == 0) {
            // The mask is only touched under this object's lock, the same lock executeBindings
            // takes to read and clear it.
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 11 :
                setHandler((BillingAdapterHolder.BillingListener) variable);
                return true;
            case 8 :
                setViewModel((BillingAdapterHolder) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(BillingAdapterHolder ViewModel) {
        // Moves observation in slot 0 to the new view model, so changes to it now arrive in
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Only stores the listener and sets 0x2, which no block in executeBindings tests. The next
     * click uses the new listener without the recycler being rebuilt.
     */
    public void setHandler(BillingAdapterHolder.BillingListener Handler) {
        this.listener = Handler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BindingAdapter adapter = null;
        BillingAdapterHolder viewModel = this.viewModel;

        // Mask 0xd is 0x1|0x4|0x8, so the adapter is rebuilt when the view model is replaced, its
        // property 2 changes, or everything is invalidated. A listener-only change (mask 0x2)
        // skips this. With a null view model, the recycler is given a null adapter.
        if (
                            (dirtyFlags & 0xdL) != 0) {

                        adapter = viewModel != null ? viewModel.buildAdapter() : null;
        }
        // The click listener is attached only on full invalidation, because mCallback never
        // changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.button.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BillingAdapterHolder.setUpRecycler(this.recyclerView, adapter);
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
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize the listener for thread safety
        BillingAdapterHolder.BillingListener handler = listener;
        // A click that arrives before any listener is set is dropped.
        if (handler != null) {
            handler.onCancelButtonClicked();
        }
    }
}
