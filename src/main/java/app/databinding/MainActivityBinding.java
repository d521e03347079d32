/*
 * Binds a main screen whose root is a SafeViewFlipper holding three included layouts: a favorites
 * page, a guide page and an error page, each with its own child binding. The children are linked
 * as contained bindings, and this binding drives them. executeBindings runs each child's pending
 * work, hasPendingBindings asks each child, and invalidateAll invalidates each child before
 * requesting its own rebind. Changes reported by the children or by the FavoritesViewModel slot
 * only set dirty bits here. Those bits keep hasPendingBindings true until the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

public class MainActivityBinding extends MainBinding  {
    /**
     * There are four binding slots; the includes are declared under slot 0, the flipper.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // The three includes fill slots 1 to 3 in the order favorite, guide, error, each inflated
        // from the matching layout.
        INCLUDES.setIncludes(0, new String[]{"main_favorite", "main_guide", "error_layout"},
                new int[]{1, 2, 3},
                new int[]{R.layout.main_favorite,
                        R.layout.main_guide, R.layout.error_layout});
        VIEWS_WITH_IDS = null;
    }

    /**
     * Bit meanings: 0x1 guide, 0x2 error, 0x4 handler, 0x8 favorite, and 0x10 full invalidation.
     */
    private long dirtyFlags = -1;

    public MainActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private MainActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are four observable slots: 0 guide, 1 error, 2 handler, 3 favorite. This order
        // differs from the order of the bindings array.
        super(bindingComponent, root, 4
                , (app.databinding.ErrorBinding) bindings[3]
                , (app.databinding.FavoritesBinding) bindings[1]
                , (com.jalvenia.transportation.view.SafeViewFlipper) bindings[0]
                , (app.databinding.TitleBinding) bindings[2]
        );
        // Linking each child as contained makes its rebind requests go through this binding.
        setContainedBinding(this.errorInclude);
        setContainedBinding(this.favoriteInclude);
        this.flipper.setTag(null);
        setContainedBinding(this.guideInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids follow the observable slot order, not the bindings array order.
        switch (localFieldId) {
            case 0 :
                return onChangeGuideInclude((app.databinding.TitleBinding) object, fieldId);
            case 1 :
                return onChangeErrorInclude((app.databinding.ErrorBinding) object, fieldId);
            case 2 :
                return onChangeHandler((com.jalvenia.transportation.favorite.FavoritesViewModel) object, fieldId);
            case 3 :
                return onChangeFavoriteInclude((app.databinding.FavoritesBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGuideInclude(app.databinding.TitleBinding GuideInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorInclude(app.databinding.ErrorBinding ErrorInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandler(com.jalvenia.transportation.favorite.FavoritesViewModel Handler, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavoriteInclude(app.databinding.FavoritesBinding FavoriteInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 8 :
                setHandler((com.jalvenia.transportation.favorite.FavoritesViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.jalvenia.transportation.favorite.FavoritesViewModel Handler) {
    }

    @Override
    protected void executeBindings() {
        // The bits are cleared without being tested: each pass simply runs all three children, and
        // each child's own dirty state decides what it redoes.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.favoriteInclude);
        ViewDataBinding.executeBindingsOn(this.guideInclude);
        ViewDataBinding.executeBindingsOn(this.errorInclude);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if any of the three children still has some, even when this
        // binding's own mask is zero.
        if (favoriteInclude.hasPendingBindings()) {
            return true;
        }
        if (guideInclude.hasPendingBindings()) {
            return true;
        }
        if (errorInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        // The children are invalidated before this binding requests its rebind, so the scheduled
        // pass finds them all dirty.
        favoriteInclude.invalidateAll();
        guideInclude.invalidateAll();
        errorInclude.invalidateAll();
        requestRebind();
    }
}
