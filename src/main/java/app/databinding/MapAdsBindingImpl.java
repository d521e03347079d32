/*
 * Concrete binding for the map screen, built on AdsBinding. The layout includes a prediction card
 * whose binding is kept as a child. The ArrivalViewModel given to this binding is passed down to
 * the card in executeBindings, and the card then binds its own views. Invalidation, pending checks
 * and each rebind pass all cascade to the card. Dirty bits: 0x1 for view model replaced or changed
 * as a whole, and 0x2 for full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.gms.ads.AdView;
import com.jalvenia.transportation.mbta.R;

import app.transit.ArrivalViewModel;

public class MapAdsBindingImpl extends AdsBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root RelativeLayout, 1 the coordinator layout, 2 the progress view,
        // 3 the included card, 4 the map container and 5 the ad view.
        sIncludes = new IncludedLayouts(6);
        // The card layout is included inside the coordinator at index 1, and its binding is stored
        // in slot 3.
        sIncludes.setIncludes(/*index=*/1, /*includes=*/new String[]{"map_prediction_card"}, /*indexes=*/new int[]{3}, /*layoutId=*/new int[]{R.layout.map_prediction_card});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adview_progress, 2);
        sViewsWithIds.put(R.id.map_view, 4);
        sViewsWithIds.put(R.id.adView, 5);
    }

    @NonNull
    private final RelativeLayout mRoot;
    /**
     * Kept only internally. Outside code reaches the card's views through this binding's viewModel
     * flow, not through a public field.
     */
    private final MapPredictionCardBinding mPredictionCardBinding;

    private long mDirtyFlags = -1L;

    public MapAdsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MapAdsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AdView) bindings[5]
                , (View) bindings[2]
                , (CoordinatorLayout) bindings[1]
                , (FrameLayout) bindings[4]
        );
        this.mapCoordinatorLayout.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mPredictionCardBinding = (MapPredictionCardBinding) bindings[3];
        // Registering the card as a contained binding makes it share this binding's rebind
        // scheduling and lifecycle owner.
        setContainedBinding(this.mPredictionCardBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArrivalViewModel viewModel = this.viewModel;

        // 0x3 passes on either bit. After invalidateAll (0x2) or setViewModel (0x1), the current
        // view model, which may be null, is pushed into the card.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mPredictionCardBinding.setViewModel(viewModel);
        }
        // Runs the card's pending bindings in the same pass, so the model just handed to the card
        // is shown without waiting for another frame.
        executeBindingsOn(this.mPredictionCardBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        // Without this, a full refresh of the parent would leave the card's views stale.
        this.mPredictionCardBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mPredictionCardBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is handled, and it is the same id that setViewModel reports through
        // notifyPropertyChanged.
        if (20 == variableId) {
            setViewModel((ArrivalViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ArrivalViewModel ViewModel) {
        // Observes the new model in slot 0 and stops observing any previous one, so only the
        // current model can mark this binding dirty.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ArrivalViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ArrivalViewModel ViewModel, int fieldId) {
        // Only a whole-object change (field 0) marks the binding dirty. Individual property
        // changes are left for the card binding to observe.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
