/*
 * Concrete binding for a purchase row. It puts the view model's title into tvPrice and its
 * description into tvDetail, and sends button clicks to the listener. Setters and property-change
 * callbacks set dirty bits under a lock. executeBindings later takes and clears those bits in one
 * step and updates only the views whose bits are set. The dirty bits are: 0x1 for view model
 * replaced, 0x2 for listener replaced, 0x4 for description changed, 0x8 for title changed and 0x10
 * for full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.billing.ui.BillingAdapterHolder;
import app.billing.ui.BillingItemViewModel;
import callback.ClickHandler;

public class BuyTicketBindingImpl extends BuyTicketBinding implements ClickHandler.ClickCallback {
    private static final IncludedLayouts sIncludes = null;
    /**
     * A null id table means every bound view is found through the tags set in the layout, giving
     * four slots in total.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout mRoot;
    /**
     * One shared listener that routes button clicks back to onClick with source id 1.
     */
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public BuyTicketBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BuyTicketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.buyButton.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.tvPrice.setTag(null);
        this.tvDetail.setTag(null);
        setRootTag(root);
        // The click wrapper must exist before invalidateAll, because the first binding pass
        // attaches it to the button under bit 0x10.
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared while the lock is held. A change that arrives
            // during binding therefore sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String tvPriceViewModelTitle = null;
        String tvDetailViewModelDescription = null;
        BillingItemViewModel viewModel = this.viewModel;

        // 0x1d is the union of the bits 0x1, 0x4, 0x8 and 0x10 that require reading from the view
        // model. A listener-only change (0x2) skips all reads.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 covers view-model replacement, a description change and full invalidation. For
            // example, flags 0x4 give 0x4 & 0x15 = 0x4, so only the description is read.
            if (((dirtyFlags & 0x15L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.description
                    tvDetailViewModelDescription = viewModel.getDescription();
                }
            }

            // 0x19 covers view-model replacement, a title change and full invalidation. For
            // example, flags 0x8 pass here but give 0 against 0x15, so tvDetail is left untouched.
            if (((dirtyFlags & 0x19L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.title
                    tvPriceViewModelTitle = viewModel.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The click listener is attached only on full invalidation, because it reads listener
            // and view model at click time and never needs rebinding.
            this.buyButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // If the view model is null, the title stays null and the price text is set to null.
            TextViewBindingAdapter.setText(this.tvPrice, tvPriceViewModelTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.tvDetail, tvDetailViewModelDescription);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 alone still matches all three masks in executeBindings, so every view is
            // refreshed.
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 11 selects the listener and id 9 the view model. Any other id is rejected with false.
        if (11 == variableId) {
            setListener((BillingAdapterHolder.BillingListener) variable);
        } else if (9 == variableId) {
            setViewModel((BillingItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BillingItemViewModel ViewModel) {
        // Registers the new object in observable slot 0, so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setListener(@Nullable BillingAdapterHolder.BillingListener Listener) {
        this.listener = Listener;
        synchronized (this) {
            // executeBindings does not test bit 0x2, so replacing the listener sets a pending flag
            // but changes no view; onClick reads the new listener directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void onClick(int _sourceId, View _callbackArg_0) {
        BillingAdapterHolder.BillingListener listener = this.listener;
        BillingItemViewModel viewModel = this.viewModel;
        // A click does nothing until both the listener and the view model are set.
        if (listener != null && viewModel != null) {
            listener.onBuyButtonClicked(viewModel.getProduct());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((BillingItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(BillingItemViewModel ViewModel, int fieldId) {
        // Field 0 marks the whole object dirty (0x1). Property 18 maps to 0x4, which drives the
        // description, and property 12 maps to 0x8, which drives the title. Any other property
        // returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

}
