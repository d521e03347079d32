/*
 * Binds the browse screen. It pushes titles, the profile image, the alerts list and the
 * prediction-card data from two view models into the views held by BrowseBaseBinding, and turns
 * clicks on the three selector rows into listener calls. Setters and change callbacks never touch
 * views; each only ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later
 * snapshots and clears those bits under the lock, re-reads only the values whose masks match,
 * writes them into views and finally runs the included prediction-card binding. Bit 0x400 stands
 * for a full refresh and is the only bit invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalvenia.transportation.browse.PredictionViewModel;
import com.jalvenia.transportation.browse.TweetListViewModel;
import com.jalvenia.transportation.mbta.R;

import adapter.BindingAdapter;
import bindingadapter.RecyclerBindingAdapter;
import bindingadapter.ImageUrlBindingAdapter;
import callback.ClickHandler;

/*@formatter:off*/
@SuppressWarnings("unchecked")
public class BrowseFragmentBindingImpl extends BrowseBaseBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(24);

    static {
        // Declares one include: the view in slot 1, the prediction card container, holds the
        // route_prediction_card layout, and that layout's binding lands in slot 12 of the 24-slot
        // array.
        sIncludes.setIncludes(1
                , new String[]{"route_prediction_card"}
                , new int[]{12}
                , new int[]{R.layout.route_prediction_card});
    }

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps views found by id to their slots, which are 11 and 13 to 23. Slot 12 is the
        // include, and slots 0 to 10 are the tagged views whose tags are cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adview_progress, 11);
        sViewsWithIds.put(R.id.prediction_holder, 13);
        sViewsWithIds.put(R.id.spinner_card, 14);
        sViewsWithIds.put(R.id.tv_select, 15);
        sViewsWithIds.put(R.id.spinner_containers, 16);
        sViewsWithIds.put(R.id.routeTitle, 17);
        sViewsWithIds.put(R.id.directionTitle, 18);
        sViewsWithIds.put(R.id.stopTitle, 19);
        sViewsWithIds.put(R.id.tv_favorite_title, 20);
        sViewsWithIds.put(R.id.spinner_divider, 21);
        sViewsWithIds.put(R.id.prediction_progress, 22);
        sViewsWithIds.put(R.id.alerts_heading, 23);
    }

    /**
     * This is the root view at slot 0. Only its tag is touched, so it is kept private.
     */
    private final androidx.core.widget.NestedScrollView scrollView;
  /**
   * Each click listener is a ClickHandler carrying a source id that onClick switches on: 1 for
   * route, 2 for direction and 3 for stop.
   */
  @Nullable
  private final android.view.View.OnClickListener mRouteCallback;
  @Nullable
  private final android.view.View.OnClickListener mDirectionCallback;
  @Nullable
  private final android.view.View.OnClickListener mStopCallback;

    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * Resolves all 24 view slots from the inflated root using the include and id tables, then
     * hands the array to the private constructor.
     */
    public BrowseFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private BrowseFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 7 observable slots are used by updateRegistration and onFieldChange: 0 view model, 1
    // browse item, 2 direction title, 3 title, 4 stop title, 5 route title, 6 stop view model.
    super(bindingComponent, root, 7
                , (android.view.View) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[9]
                , (android.widget.CheckedTextView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[18]
                , (android.widget.RelativeLayout) bindings[1]
                , (BrowseItemBinding) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[22]
                , (android.widget.CheckedTextView) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[17]
                , (androidx.cardview.widget.CardView) bindings[14]
                , (android.widget.LinearLayout) bindings[16]
                , (android.view.View) bindings[21]
                , (android.widget.CheckedTextView) bindings[7]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[15]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        );
        // Clears the tags that mapBindings matched on, now that each view sits in its field.
        this.alertsProfileImage.setTag(null);
        this.alertsProfileName.setTag(null);
        this.directionSpinnerText.setTag(null);
        this.directionSpinner.setTag(null);
        this.predictionCardContainer.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Links the included card binding to this binding as its container.
        setContainedBinding(this.predictionCards);
        this.routeSpinnerText.setTag(null);
        this.routeSpinner.setTag(null);
        this.stopSpinnerText.setTag(null);
        this.stopSpinner.setTag(null);
        this.alertsRecycler.setTag(null);
        // Stores this binding on the root so it can later be fetched from the view.
        setRootTag(root);
      // The listeners are created once here; executeBindings only attaches them when the
      // full-refresh bit is set.
      mRouteCallback = new ClickHandler(this, 1);
      mDirectionCallback = new ClickHandler(this, 2);
      mStopCallback = new ClickHandler(this, 3);
        // Sets the full-refresh bit and schedules the first pass. It must come after every field
        // above is assigned, since that pass reads them all.
        invalidateAll();
    }

    /**
     * A whole-model change (field id 0) sets 0x1, which every view-model read mask contains, so
     * everything derived from the model is re-read. Field id 3 sets 0x200, which only the 0x601
     * mask covers, so that notification refreshes the profile image alone.
     */
    private boolean onChangeViewModel(TweetListViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each single-field handler maps a change to one bit: title 0x8, direction title 0x4, route
     * title 0x20 and stop title 0x10.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDirectionTitle(ObservableField<String> directionTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRouteTitle(ObservableField<String> routeTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: when the stop title changes, onFieldChange(4, field, 0) lands here and sets 0x10.
     * In executeBindings, 0x10 matches 0x63d and 0x411 but not 0x405 or 0x421, so only
     * stopSpinnerText is rewritten.
     */
    private boolean onChangeStopTitle(ObservableField<String> stopTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBrowseItem(BrowseItemBinding browseItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * This uses the same 0x40 bit as setStopViewModel, so a change inside the model and a
     * replacement of the model both push it into the card binding through mask 0x440.
     */
    private boolean onChangeStopViewModel(PredictionViewModel stopViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class a rebind is needed; false means the change is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((TweetListViewModel) object, fieldId);
            case 1:
                return onChangeBrowseItem((BrowseItemBinding) object, fieldId);
            case 2:
                return onChangeDirectionTitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeStopTitle((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeRouteTitle((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeStopViewModel((PredictionViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids 4, 8, 10 and 20 are the only ones this layout accepts. Any other id returns
        // false and leaves state untouched.
        boolean variableSet = true;
        if (4 == variableId) {
            setBrowseListener((TweetListViewModel.SelectorListener) variable);
        } else if (8 == variableId) {
            setViewModel((TweetListViewModel) variable);
        } else if (20 == variableId) {
            setStopViewModel((PredictionViewModel) variable);
        } else if (10 == variableId) {
            setStopListener((PredictionViewModel.ActionListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x80 is in no mask in executeBindings. onClick reads mBrowseListener at click time, so a
     * new listener takes effect on the next click without a view write.
     */
    public void setBrowseListener(@Nullable TweetListViewModel.SelectorListener browseListener) {
        this.mBrowseListener = browseListener;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setViewModel(@Nullable TweetListViewModel viewModel) {
        // Re-points slot 0 at the new model so its property changes reach onChangeViewModel. Bit
        // 0x1 then re-reads every title, the adapter and the image URL.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setStopListener(@Nullable PredictionViewModel.ActionListener stopListener) {
        // Bit 0x100 pairs with 0x400 in mask 0x500, so this only updates the card binding's item
        // listener.
        this.mStopListener = stopListener;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setStopViewModel(@Nullable PredictionViewModel stopViewModel) {
        // This follows the same pattern on slot 6; bit 0x40 drives the 0x440 mask that hands the
        // model to the card binding.
        updateRegistration(6, stopViewModel);
        this.mStopViewModel = stopViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the same lock the setters use. A change that arrives
        // during this pass sets a fresh bit and asks for another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay null when their read branch is skipped. Each is only written to a view
        // under the same mask as its read, so a skipped read never overwrites a view.
        java.lang.String viewModelGetProfileImageUrl = null;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelDirectionTitleGet = null;
        BindingAdapter viewModelGetAdapter = null;
        java.lang.String viewModelStopTitleGet = null;
        java.lang.String viewModelRouteTitleGet = null;
        TweetListViewModel viewModel = this.mViewModel;
        androidx.recyclerview.widget.RecyclerView.LayoutManager viewModelCreateLayoutManager = null;
        ObservableField<String> viewModelStopTitle = null;
        ObservableField<String> viewModelRouteTitle = null;
        ObservableField<String> viewModelTitle = null;
        ObservableField<String> viewModelDirectionTitle = null;
        PredictionViewModel stopViewModel = this.mStopViewModel;
        PredictionViewModel.ActionListener stopListener = this.mStopListener;

        // 0x63d is the union of the read masks' bits (0x1, 0x4, 0x8, 0x10, 0x20, 0x200, 0x400);
        // when none is set, the whole read block is skipped.
        if ((dirtyFlags & 0x63dL) != 0) {
            // 0x405 covers a full refresh, a new or changed view model, or a direction-title
            // change.
            if ((dirtyFlags & 0x405L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.directionTitle
                        viewModelDirectionTitle = viewModel.directionTitle;
                    }
                // This runs even when viewModel is null, so slot 2 is re-registered to null and
                // the previous field stops reporting changes.
                updateRegistration(2, viewModelDirectionTitle);
                    if (viewModelDirectionTitle != null) {
                        // read viewModel.directionTitle.get()
                        viewModelDirectionTitleGet = viewModelDirectionTitle.get();
                    }
            }
            // With a null view model, both the adapter and the layout manager stay null and are
            // passed to the recycler that way.
            if ((dirtyFlags & 0x401L) != 0) {
                if (viewModel != null) {
                    // read viewModel.adapter and the layout manager for the root's context
                    viewModelGetAdapter = viewModel.getAdapter();
                    // A new layout manager is built each time this branch runs: on every full
                    // refresh and every view-model change.
                    viewModelCreateLayoutManager = viewModel.createLayoutManager(getRoot().getContext());
                }
            }
            if ((dirtyFlags & 0x409L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                // Slot 3 follows the title field, so its changes come back as bit 0x8.
                updateRegistration(3, viewModelTitle);
                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.stopTitle
                        viewModelStopTitle = viewModel.stopTitle;
                    }
                // Slot 4 follows the stop-title field and feeds bit 0x10.
                updateRegistration(4, viewModelStopTitle);
                    if (viewModelStopTitle != null) {
                        // read viewModel.stopTitle.get()
                        viewModelStopTitleGet = viewModelStopTitle.get();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.routeTitle
                        viewModelRouteTitle = viewModel.routeTitle;
                    }
                // Slot 5 follows the route-title field and feeds bit 0x20.
                updateRegistration(5, viewModelRouteTitle);
                    if (viewModelRouteTitle != null) {
                        // read viewModel.routeTitle.get()
                        viewModelRouteTitleGet = viewModelRouteTitle.get();
                    }
            }
            // 0x601 adds 0x200 to the model and full-refresh bits, so property 3 notifications
            // re-fetch only the image URL.
            if ((dirtyFlags & 0x601L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getProfileImageUrl()
                        viewModelGetProfileImageUrl = viewModel.getProfileImageUrl();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x601L) != 0) {
            // When the view model is null, a null image URL is passed on.
            ImageUrlBindingAdapter.setImageUrl(this.alertsProfileImage, viewModelGetProfileImageUrl);
        }
        // The title text is written under the same 0x409 mask as its read, so a null model clears
        // the name.
        if ((dirtyFlags & 0x409L) != 0) {
            TextViewBindingAdapter.setText(this.alertsProfileName, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            TextViewBindingAdapter.setText(this.directionSpinnerText, viewModelDirectionTitleGet);
        }
        // The selector listeners are attached only on a full refresh; the ClickHandler objects are
        // final, so they never need reattaching.
        if ((dirtyFlags & 0x400L) != 0) {
            this.directionSpinner.setOnClickListener(mDirectionCallback);
            this.routeSpinner.setOnClickListener(mRouteCallback);
            this.stopSpinner.setOnClickListener(mStopCallback);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            this.predictionCards.setItemListener(stopListener);
        }
        // Hands the prediction view model, possibly null, to the card binding, which binds it when
        // executeBindingsOn runs below.
        if ((dirtyFlags & 0x440L) != 0) {
            this.predictionCards.setBrowseItem(stopViewModel);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            TextViewBindingAdapter.setText(this.routeSpinnerText, viewModelRouteTitleGet);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            TextViewBindingAdapter.setText(this.stopSpinnerText, viewModelStopTitleGet);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            // The adapter and layout manager are set together because both come from the same
            // 0x401 read branch.
            RecyclerBindingAdapter.setAdapterAndLayoutManager(this.alertsRecycler, viewModelGetAdapter, viewModelCreateLayoutManager);
        }
        // Runs the card binding's pending work after stopListener and stopViewModel were pushed
        // into it above, so it binds them in this same pass.
        ViewDataBinding.executeBindingsOn(predictionCards);
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is also pending when the included card binding has any, even if this binding's own
        // bits are clear.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (predictionCards.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // This replaces the bits rather than ORing them: any partial bits collapse into 0x400,
        // which every mask in executeBindings contains.
        synchronized (this) {
            mDirtyFlags = 0x400L;
        }
        // The card binding is invalidated as well, so its views are refreshed in the same cycle.
        predictionCards.invalidateAll();
        requestRebind();
    }

    // callback impls
  @Override
  public final void onClick(int sourceId, View callbackArg0) {
    // sourceId is the id given to each ClickHandler in the constructor. A null listener makes the
    // click a no-op.
    switch (sourceId) {
      case 1: {
          TweetListViewModel.SelectorListener browseListener = this.mBrowseListener;
          if (browseListener != null) {
          browseListener.onRouteSelectorClicked();
          }

        break;
      }
      case 2: {
          TweetListViewModel.SelectorListener browseListener = this.mBrowseListener;
          if (browseListener != null) {
          browseListener.onDirectionSelectorClicked();
          }

        break;
      }
      case 3: {
          TweetListViewModel.SelectorListener browseListener = this.mBrowseListener;
          if (browseListener != null) {
          browseListener.onStopSelectorClicked();
          }

        break;
      }
    }
  }
}
/*@formatter:on*/
