/*
 * Concrete binding for the favorites screen. It inflates a seven-slot view array that includes a
 * footer layout, and exposes that footer as cardLayout. The parent binds no data of its own. Each
 * rebind, invalidation and pending check is passed to the footer binding, so the footer stays in
 * step with the parent's rebind cycle.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvenia.transportation.mbta.R;

public class FavoritesBindingImpl extends FavoritesBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: 0 is the root LinearLayout, 1 the coordinator layout, 2 the progress view,
        // 3 the included footer, and 4 to 6 the ids below.
        sIncludes = new IncludedLayouts(7);
        // The footer layout is included inside the view at index 0 and its binding is stored in
        // slot 3, which the constructor casts to RefreshFooterBinding.
        sIncludes.setIncludes(/*index=*/0, /*includes=*/new String[]{"favorite_update_footer"}, /*indexes=*/new int[]{3}, /*layoutId=*/new int[]{R.layout.favorite_update_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fav_adview_progress, 2);
        sViewsWithIds.put(R.id.rv_favorite_stops, 4);
        sViewsWithIds.put(R.id.favorite_stop_help_button, 5);
        sViewsWithIds.put(R.id.fab, 6);
    }

    @NonNull
    private final LinearLayout mRoot;
    private final CoordinatorLayout mCoordinatorLayout;

    private long mDirtyFlags = -1L;

    public FavoritesBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FavoritesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved. Slot 0 observes the included footer, handled by
        // onChangeCardLayout.
        super(bindingComponent, root, 1
                , (FloatingActionButton) bindings[6]
                , (View) bindings[2]
                , (ImageButton) bindings[5]
                , (RecyclerView) bindings[4]
                , (RefreshFooterBinding) bindings[3]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mCoordinatorLayout = (CoordinatorLayout) bindings[1];
        this.mCoordinatorLayout.setTag(null);
        // Registers the footer as a child binding so it uses this binding's lifecycle owner and
        // rebind scheduling.
        setContainedBinding(this.cardLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The footer is bound even when this binding has nothing dirty, because it keeps its own
        // dirty flags.
        executeBindingsOn(this.cardLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        // Invalidating the parent also invalidates the footer, so a full refresh covers both.
        this.cardLayout.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while the footer still has work, even if the parent's own
        // flags are zero.
        if (this.cardLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCardLayout((RefreshFooterBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCardLayout(RefreshFooterBinding CardLayout, int fieldId) {
        // Field id 0 means the whole footer object changed, which sets 0x1. Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
