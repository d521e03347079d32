/*
 * Binds an ArrivalViewModel to an arrival card. The view model and its headline field are
 * observed, and each change sets a bit in mDirtyFlags. requestRebind then leads to
 * executeBindings(), which reads the view model and writes only the views whose bits are set.
 * setViewModel, onFieldChange and invalidateAll add bits under the object lock, and
 * executeBindings() takes and clears them under the same lock before it touches any view. Bit 0x1
 * marks the headline, 0x2 a new or wholly changed view model, 0x4, 0x8 and 0x10 the view model
 * properties with ids 13, 5 and 16, and 0x20 a full rebind.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.transit.ArrivalViewModel;

import com.jalvenia.transportation.mbta.R;

public class DepartureCardBinding extends MapPredictionCardBinding   {

    /**
     * There are no included layouts, so mapBindings fills slots only from tagged views and from
     * the ids below.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Views found by id rather than by tag, each with the slot it goes into. Slots 8 to 11 come
     * from here and the rest come from tagged views.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.rl_container, 8);
        VIEWS_WITH_IDS.put(R.id.header, 9);
        VIEWS_WITH_IDS.put(R.id.ib_more, 10);
        VIEWS_WITH_IDS.put(R.id.v_banner, 11);
    }
    /**
     * The root of the card, held from slot 0 of the bindings array.
     */
    private final CardView card;

    public DepartureCardBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout once and returns 12 slots of views. The private constructor
        // casts them and hands them to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }
    private DepartureCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, 0 for the headline and 1 for the view model, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[9]
            , (ImageButton) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[11]
            );
        // The views found through layout tags get their tags cleared once they are held in fields.
        this.firstArrivalLabel.setTag(null);
        this.stopNameText.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.noPredictionsText.setTag(null);
        this.firstArrivalText.setTag(null);
        this.remainingArrivalsText.setTag(null);
        this.routeTitleText.setTag(null);
        this.headlineText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x20, so the first pass binds every view.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x20 rather than adding to them. Every group in
     * executeBindings() tests 0x20, so the next pass rebinds every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still waiting for executeBindings() to apply it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a bit set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 20 belongs to this layout. A value for any other id is ignored, and
        // returning false tells the caller it was not set. A value of the wrong type for id 20
        // fails the cast.
        if (20 == variableId) {
            setViewModel((ArrivalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ArrivalViewModel viewModel) {
        // Registers local field 1 on the new view model, so its property changes reach
        // onChangeViewModel through onFieldChange.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 is part of every group mask in executeBindings(), so replacing the view model
            // re-evaluates all views.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 20 that setVariable accepts, so observers of this binding learn that
        // the variable changed.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the headline and 1 is the view model. Returning true reports that a bit
        // was set for this layout.
        switch (localFieldId) {
            case 0 :
                return onChangeHeadline((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewModel((ArrivalViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeadline(ObservableField headline, int fieldId) {
        // Only field id 0 from the headline sets a bit. Any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ArrivalViewModel viewModel, int fieldId) {
        // Each recognized property id maps to its own bit, so executeBindings() recomputes only
        // the views that depend on it. Any other id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int firstArrivalVisibility = 0;
        int noPredictionVisibility = 0;
        java.lang.String headlineGet = null;
        java.lang.String viewModelGetRemainingArrivals = null;
        java.lang.String viewModelFirstArrival = null;
        java.lang.String viewModelStopName = null;
        java.lang.String arrivalLabel = null;
        java.lang.String viewModelRouteTitle = null;
        Drawable viewModelGetBackground = null;
        ObservableField headline = null;
        // Read once into a local, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        ArrivalViewModel viewModel = this.viewModel;

        // 0x3f covers every bit that changes a value, so a pass with none of them computes
        // nothing.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Label group, mask 0x2a: view model, property 5 or full rebind. For example, a change
            // of property 13 alone sets 0x4, and 0x4 & 0x2a is 0, so the label is left as it is.
            if ((dirtyFlags & 0x2aL) != 0) {
                boolean viewModelIsFirstDeparting = false;
                // With no view model, isFirstDeparting reads as false and the label uses the
                // arrives-in string.
                if (viewModel != null) {
                    viewModelIsFirstDeparting = viewModel.isFirstDeparting();
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (viewModelIsFirstDeparting) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // label depends on whether the first vehicle departs or arrives
                arrivalLabel = (viewModelIsFirstDeparting) ? (firstArrivalLabel.getResources().getString(R.string.departs_in_text)) : (firstArrivalLabel.getResources().getString(R.string.arrives_in_text));
            }
            // First-arrival group, mask 0x26: view model, property 13 or full rebind.
            if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    viewModelFirstArrival = viewModel.getFirstArrival();
                }
                boolean firstArrivalIsEmpty = false;
                // A null first arrival counts as not empty, so the arrival views stay visible.
                if (viewModelFirstArrival != null) {
                    firstArrivalIsEmpty = viewModelFirstArrival.isEmpty();
                }
                if ((dirtyFlags & 0x26L) != 0) {
                    if (firstArrivalIsEmpty) {
                            dirtyFlags |= 0x280L;
                    }
                    else {
                            dirtyFlags |= 0x140L;
                    }
                }

                // an empty first arrival hides the arrival texts and shows the no-prediction text
                firstArrivalVisibility = (firstArrivalIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                noPredictionVisibility = (firstArrivalIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // Headline group, mask 0x23: headline, view model or full rebind.
            if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    headline = viewModel.headline;
                }
                // Observation follows the headline field of whichever view model is current.
                updateRegistration(0, headline);

                if (headline != null) {
                    headlineGet = (java.lang.String) headline.get();
                }
            }
            // Remaining-arrivals group, mask 0x32: property 16, view model or full rebind.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelGetRemainingArrivals = viewModel.getRemainingArrivals();
                }
            }
            // Mask 0x22 has no property bit, so stop name, background and route title refresh only
            // with a new or wholly changed view model or with a full rebind.
            if ((dirtyFlags & 0x22L) != 0) {
                if (viewModel != null) {
                    viewModelStopName = viewModel.stopName;
                    // getBackground needs a Context, which is taken from the root view.
                    viewModelGetBackground = viewModel.getBackground(getRoot().getContext());
                    viewModelRouteTitle = viewModel.routeTitle;
                }
            }
        }
        // Views are written under the same masks used to compute their values, so a view is never
        // set from a value this pass did not compute.
        if ((dirtyFlags & 0x26L) != 0) {
            this.firstArrivalLabel.setVisibility(firstArrivalVisibility);
            this.noPredictionsText.setVisibility(noPredictionVisibility);
            this.firstArrivalText.setVisibility(firstArrivalVisibility);
            TextViewBindingAdapter.setText(this.firstArrivalText, viewModelFirstArrival);
            this.remainingArrivalsText.setVisibility(firstArrivalVisibility);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.firstArrivalLabel, arrivalLabel);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.stopNameText, viewModelStopName);
            ViewBindingAdapter.setBackground(this.routeTitleText, viewModelGetBackground);
            TextViewBindingAdapter.setText(this.routeTitleText, viewModelRouteTitle);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.remainingArrivalsText, viewModelGetRemainingArrivals);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.headlineText, headlineGet);
        }
    }
    // bits of the bindings that still have to be applied
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
