/*
 * Binds a PredictionViewModel to a favorite item row and forwards its button clicks to an
 * ActionListener. The view model and five of its observable fields are registered as local fields.
 * A change in any of them, a new item, a new listener or invalidateAll sets a bit in mDirtyFlags.
 * executeBindings() then takes the bits under the object lock and rewrites only the views whose
 * mask matches. The check box works both ways: the view model's favorite value sets it, and
 * checkedListener writes a user's change back. The check box, map and schedule buttons get
 * ClickHandler instances built with this binding and ids that match the cases of onClick.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bindingadapter.ViewVisibilityAdapter;

import callback.ClickHandler;

import com.jalvenia.transportation.browse.PredictionViewModel;
import com.jalvenia.transportation.browse.PredictionViewModel.ActionListener;
import com.jalvenia.transportation.mbta.R;

public class FavoriteItemBinding extends BrowseItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // Slots 13 to 17 are filled from these ids. The other slots come from views tagged in the
        // layout.
        VIEWS_WITH_IDS.put(R.id.header, 13);
        VIEWS_WITH_IDS.put(R.id.contentDivider, 14);
        VIEWS_WITH_IDS.put(R.id.button_divider, 15);
        VIEWS_WITH_IDS.put(R.id.alerts_button, 16);
        VIEWS_WITH_IDS.put(R.id.refresh_button, 17);
    }
    /**
     * These two layouts are not exposed by the base class. They are taken from slots 12 and 8.
     */
    private final LinearLayout loadingLayout;
    private final RelativeLayout scheduleLayout;
    // values last handed to the adapter, passed back to it as the old values
    private int lastLoadingLayoutValue;
    private int lastScheduleLayoutValue;
    /**
     * One ClickHandler per button, created once in the constructor and attached on full rebinds.
     */
    private final android.view.View.OnClickListener scheduleClickListener;
    private final android.view.View.OnClickListener mapClickListener;
    private final android.view.View.OnClickListener favoriteClickListener;
    // writes the check box state back into the view model
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = favoriteCheckBox.isChecked();
            // browseItem is read into a local once, so the null check and the write see the same
            // item.
            PredictionViewModel viewModel = browseItem;
            // With no view model or no favorite field, the new check state is dropped without
            // any error.
            if (viewModel != null) {
                ObservableBoolean favorite = viewModel.favorite;
                if (favorite != null) {
                    favorite.set(checked);
                }
            }
        }
    };

    public FavoriteItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 18 slots, which the private constructor casts and passes on.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, INCLUDES, VIEWS_WITH_IDS));
    }
    private FavoriteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observed local fields: loading, description, subtitle, title, favorite and
        // the view model, in that order of ids. These ids must match the updateRegistration calls
        // in executeBindings() and the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (ImageButton) bindings[16]
            , (TextView) bindings[5]
            , (View) bindings[15]
            , (View) bindings[14]
            , (TextView) bindings[4]
            , (CheckBox) bindings[9]
            , (LinearLayout) bindings[13]
            , (Button) bindings[10]
            , (Button) bindings[11]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[7]
            , (ImageButton) bindings[17]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Views found through layout tags get their tags cleared once they are held in fields.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.favoriteCheckBox.setTag(null);
        this.mapButton.setTag(null);
        this.scheduleButton.setTag(null);
        this.loadingLayout = (LinearLayout) bindings[12];
        this.loadingLayout.setTag(null);
        this.scheduleLayout = (RelativeLayout) bindings[8];
        this.scheduleLayout.setTag(null);
        this.timeText.setTag(null);
        this.rootLayout.setTag(null);
        this.morePredictionsText.setTag(null);
        this.refreshLayout.setTag(null);
        this.routeText.setTag(null);
        this.stopText.setTag(null);
        setRootTag(root);
        // The ids 3, 2 and 1 match the cases in onClick for schedule, map and favorite.
        scheduleClickListener = new ClickHandler(this, 3);
        mapClickListener = new ClickHandler(this, 2);
        favoriteClickListener = new ClickHandler(this, 1);
        // Replaces the all-ones start value with 0x400, so the first pass binds everything and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * 0x400 appears in every group mask in executeBindings(). It is also the only bit that installs
     * the click and check listeners, so the listeners are attached only on a full rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 20 sets the item and id 10 sets the listener. Any other id is ignored and reported as
        // not set. A value of the wrong type fails the cast.
        if (20 == variableId) {
            setBrowseItem((PredictionViewModel) variable);
        }
        else if (10 == variableId) {
            setItemListener((ActionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No mask in executeBindings() includes 0x40, so this triggers no view update. A new listener
     * still takes effect because onClick reads the field at click time.
     */
    @Override
    public void setItemListener(ActionListener ItemListener) {
        this.itemListener = ItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * 0x20 is part of every mask in executeBindings() except the listener block, so a new item
     * re-evaluates all bound values.
     */
    @Override
    public void setBrowseItem(PredictionViewModel BrowseItem) {
        // Moves local field 5 to the new item, so its property changes arrive through
        // onChangeViewModel.
        updateRegistration(5, BrowseItem);
        this.browseItem = BrowseItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed object gets its own bit. Returning true reports that a bit was set for
        // this layout.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDescription((ObservableField) object, fieldId);
            case 2 :
                return onChangeSubtitle((ObservableField) object, fieldId);
            case 3 :
                return onChangeTitle((ObservableField) object, fieldId);
            case 4 :
                return onChangeFavorite((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModel((PredictionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        // Only field id 0 sets a bit. The handlers for description, subtitle, title and favorite
        // below follow the same rule with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(ObservableField Description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavorite(ObservableBoolean Favorite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(PredictionViewModel ViewModel, int fieldId) {
        // Field id 0 acts like a new item (0x20) and re-evaluates everything. Ids 14, 7 and 17 set
        // 0x80, 0x100 and 0x200, which refresh only the icon, the prediction summary and the
        // more-predictions text. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // An unknown source id does nothing, and with no listener set a click is dropped. A tap on
        // the check box also changes its checked state, which checkedListener writes into the view
        // model. Case 1 only notifies the listener.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ActionListener itemListener = this.itemListener;
                if (itemListener != null) {
                    itemListener.onFavoriteButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ActionListener itemListener = this.itemListener;
                if (itemListener != null) {
                    itemListener.onMapButtonClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ActionListener itemListener = this.itemListener;
                if (itemListener != null) {
                    itemListener.onScheduleButtonClicked();
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        // Bits 0x1 to 0x10 mark loading, description, subtitle, title and favorite. 0x20 marks a
        // new or wholly changed item, 0x40 a new listener, and 0x80, 0x100 and 0x200 the item
        // properties 14, 7 and 17. 0x400 marks a full rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets a change arriving mid-pass set fresh bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean browseItemLoading = null;
        boolean favoriteGet = false;
        // Read once, so the whole pass works on one item even if setBrowseItem runs meanwhile.
        PredictionViewModel viewModel = this.browseItem;
        java.lang.String titleGet = null;
        ObservableField subtitle = null;
        Drawable browseItemGetIcon = null;
        java.lang.String subtitleGet = null;
        boolean loadingGet = false;
        ObservableBoolean favorite = null;
        ObservableField description = null;
        ObservableField title = null;
        int loadingLayoutVisibility = 0;
        int scheduleLayoutVisibility = 0;
        java.lang.String descriptionGet = null;
        java.lang.String statusText = null;
        java.lang.String morePredictionsText = null;
        boolean browseItemHasPredictions = false;
        int predictionsVisibility = 0;
        java.lang.String predictionSummary = null;

        // 0x7bf is every bit except 0x40, so a pass caused only by a new listener computes and
        // writes nothing.
        if ((dirtyFlags & 0x7bfL) != 0) {
            // With no view model, loading reads as false. The prediction layout is then
            // GONE, and the schedule and refresh layouts are VISIBLE.
            if ((dirtyFlags & 0x421L) != 0) {
                if (viewModel != null) {
                    browseItemLoading = viewModel.loading;
                }
                // Switches local field 0 to the loading field of the current item.
                updateRegistration(0, browseItemLoading);

                if (browseItemLoading != null) {
                    loadingGet = browseItemLoading.get();
                }
                if ((dirtyFlags & 0x421L) != 0) {
                    if (loadingGet) {
                            dirtyFlags |= 0x11000L;
                    }
                    else {
                            dirtyFlags |= 0x8800L;
                    }
                }
                // the prediction layout and the schedule/refresh layouts are shown alternately
                scheduleLayoutVisibility = (loadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                loadingLayoutVisibility = (loadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // Description group, mask 0x422. The description text is shown in subtitleText.
            if ((dirtyFlags & 0x422L) != 0) {
                if (viewModel != null) {
                    description = viewModel.description;
                }
                updateRegistration(1, description);

                if (description != null) {
                    descriptionGet = (java.lang.String) description.get();
                }
            }
            // Subtitle group, mask 0x424. Its text goes to stopText.
            if ((dirtyFlags & 0x424L) != 0) {
                if (viewModel != null) {
                    subtitle = viewModel.subtitle;
                }
                updateRegistration(2, subtitle);

                if (subtitle != null) {
                    subtitleGet = (java.lang.String) subtitle.get();
                }
            }
            // Prediction summary, mask 0x520: property 7, item or full rebind. The summary is
            // shown in timeText.
            if ((dirtyFlags & 0x520L) != 0) {
                if (viewModel != null) {
                    predictionSummary = viewModel.getPredictionSummary();
                }
            }
            // Icon, mask 0x4a0: property 14, item or full rebind. The icon is used as the
            // background of routeText.
            if ((dirtyFlags & 0x4a0L) != 0) {
                if (viewModel != null) {
                    browseItemGetIcon = viewModel.getIcon();
                }
            }
            // Mask 0x620: property 17, item or full rebind. This local shadows the view field of
            // the same name, which the writes below reach through this.
            if ((dirtyFlags & 0x620L) != 0) {
                if (viewModel != null) {
                    morePredictionsText = viewModel.getMorePredictionsText();
                }
            }
            // Title group, mask 0x428. The title is written to routeText.
            if ((dirtyFlags & 0x428L) != 0) {
                if (viewModel != null) {
                    title = viewModel.title;
                }
                updateRegistration(3, title);

                if (title != null) {
                    titleGet = (java.lang.String) title.get();
                }
            }
            // Mask 0x420 has no property bit, so the status text and prediction visibility change
            // only with a new or wholly changed item or with a full rebind.
            if ((dirtyFlags & 0x420L) != 0) {
                if (viewModel != null) {
                    // With no item, hasPredictions reads as false, so timeText and
                    // morePredictionsText become GONE and titleText gets a null status.
                    browseItemHasPredictions = viewModel.hasPredictions();
                    statusText = viewModel.getStatusText(getRoot().getContext());
                }
                if ((dirtyFlags & 0x420L) != 0) {
                    if (browseItemHasPredictions) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                predictionsVisibility = (browseItemHasPredictions) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // Favorite group, mask 0x430. With no item or no favorite field, the box is set
            // unchecked.
            if ((dirtyFlags & 0x430L) != 0) {
                if (viewModel != null) {
                    favorite = viewModel.favorite;
                }
                updateRegistration(4, favorite);

                if (favorite != null) {
                    favoriteGet = favorite.get();
                }
            }
        }
        if ((dirtyFlags & 0x420L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, statusText);
            this.timeText.setVisibility(predictionsVisibility);
            this.morePredictionsText.setVisibility(predictionsVisibility);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, descriptionGet);
        }
        if ((dirtyFlags & 0x430L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.favoriteCheckBox, favoriteGet);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            this.favoriteCheckBox.setOnClickListener(favoriteClickListener);
            // Passes null as the check change listener and checkedListener as the inverse
            // listener, so each change of the box's checked state calls checkedListener.onChange.
            CompoundButtonBindingAdapter.setListeners(this.favoriteCheckBox, null, checkedListener);
            this.mapButton.setOnClickListener(mapClickListener);
            this.scheduleButton.setOnClickListener(scheduleClickListener);
        }
        // Captured once, so the same test decides both the visibility calls here and the saving of
        // the old values at the end.
        long layoutFlags = dirtyFlags & 0x421L;
        if (layoutFlags != 0) {
            // The old value must be the one from the previous pass, so the saved values are
            // updated only after these calls. For example, on the first pass the old value is 0
            // (VISIBLE). If loading is true, the schedule layout gets (0, 8), and
            // lastScheduleLayoutValue then becomes 8 (GONE).
            ViewVisibilityAdapter.setVisibilityIfChanged(this.loadingLayout, lastLoadingLayoutValue, loadingLayoutVisibility);
            ViewVisibilityAdapter.setVisibilityIfChanged(this.scheduleLayout, lastScheduleLayoutValue, scheduleLayoutVisibility);
            // refreshLayout always gets the same visibility as scheduleLayout, so it shares
            // lastScheduleLayoutValue as its old value.
            ViewVisibilityAdapter.setVisibilityIfChanged(this.refreshLayout, lastScheduleLayoutValue, scheduleLayoutVisibility);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, predictionSummary);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.morePredictionsText, morePredictionsText);
        }
        if ((dirtyFlags & 0x428L) != 0) {
            // routeText gets its text from the title and its background from the icon in separate
            // groups, so either one can change alone.
            TextViewBindingAdapter.setText(this.routeText, titleGet);
        }
        if ((dirtyFlags & 0x4a0L) != 0) {
            // A null icon removes the background of routeText.
            this.routeText.setBackgroundDrawable(browseItemGetIcon);
        }
        if ((dirtyFlags & 0x424L) != 0) {
            TextViewBindingAdapter.setText(this.stopText, subtitleGet);
        }
        // Saved only when the loading group ran, so passes caused by other bits keep the old
        // values for the next comparison.
        if (layoutFlags != 0) {
            lastLoadingLayoutValue = loadingLayoutVisibility;
            lastScheduleLayoutValue = scheduleLayoutVisibility;
        }
    }
    // bits of the bindings that still have to be applied
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
