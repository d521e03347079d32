/*
 * Binds a schedule view model and a tab listener to the tab layout of a coordinator layout that
 * also holds a toolbar and a schedule container. The bits are 0x1 for a new or changed view model,
 * 0x2 for a new tab listener, 0x4 for view-model property 15 and 0x8 for a full refresh.
 * executeBindings reads the tab list under mask 0xd and attaches the listener under mask 0xa. As a
 * result, a new listener does not rebuild the tabs, and a tab change does not reattach the
 * listener.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

import java.util.List;

import viewmodel.ScheduleTabListener;
import viewmodel.ScheduleViewModel;

@SuppressWarnings("unchecked")
public class ScheduleFragmentBinding extends ScheduleBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The toolbar and container are found by id at slots 2 and 3. The root at 0 and the tab
        // layout at 1 are tagged, which is why only those two tags are cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.schedule_pager_container, 3);
    }

    private final CoordinatorLayout coordinatorLayout;

    // dirty flag
    private long mDirtyFlags = -1;

    public ScheduleFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ScheduleFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: tab layout from slot 1,
        // container from slot 3, toolbar from slot 2.
        super(bindingComponent, root, 1
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModel(ScheduleViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ScheduleViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids 8 and 6 are the only ones accepted; others return false.
        if (8 == variableId) {
            setViewModel((ScheduleViewModel) variable);
        } else if (6 == variableId) {
            setTabListener((ScheduleTabListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTabListener(@Nullable ScheduleTabListener tabListener) {
        this.mTabListener = tabListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ScheduleViewModel viewModel) {
        // Re-points slot 0 at the new model so its notifications reach onChangeViewModel.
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
        // Takes and clears the bits under the lock the setters use, so a change during this pass
        // schedules another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List viewModelTabs = null;
        ScheduleViewModel viewModel = this.mViewModel;
        ScheduleTabListener tabListener = this.mTabListener;
        // Example: after setTabListener alone, dirtyFlags is 0x2. Since 0x2 & 0xd is 0, the tabs
        // are not re-read; since 0x2 & 0xa is nonzero, the listener is attached.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.tabs
                    viewModelTabs = viewModel.getTabs();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // When no listener has been set, null is passed on as is.
            this.tabLayout.setOnTabSelectedListener(tabListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With a null view model, viewModelTabs stays null and bindTabs receives null.
            ScheduleViewModel.bindTabs(this.tabLayout, viewModelTabs);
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
            // 0x8 is in both masks, so a full refresh both attaches the listener and rebuilds the
            // tabs.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
