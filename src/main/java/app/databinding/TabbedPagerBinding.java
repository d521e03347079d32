/*
 * Binds a tabbed screen made of a toolbar, tab layout, view pager and ad banner inside a root
 * layout. Apart from finding these views it binds no data. The FragmentViewModel variable is
 * accepted under id 8, observed changes in slot 0 only set a dirty bit, and executeBindings just
 * clears the bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.mbta.R;

public class TabbedPagerBinding extends TabsBinding  {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            null;
    /**
     * The ids map to slots 1 to 4; slot 0, the root container, is found by tag.
     */
    private static final SparseIntArray VIEWS_WITH_IDS =
            new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.toolbar, 1);
        VIEWS_WITH_IDS.put(R.id.tab_layout, 2);
        VIEWS_WITH_IDS.put(R.id.pager, 3);
        VIEWS_WITH_IDS.put(R.id.adView, 4);
    }
    // views
    private final android.widget.RelativeLayout container;

    /**
     * Bit 0x1 means a fragment view model change, and 0x2 a full invalidation; hasPendingBindings
     * reports any set bit.
     */
    private long dirtyFlags = -1;

    public TabbedPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }
    private TabbedPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is used. The views are passed in the superclass order ad, pager,
        // tabs, toolbar, which is why the indices run 4 down to 1.
        super(bindingComponent, root, 1
                , (com.google.android.gms.ads.AdView) bindings[4]
                , (androidx.viewpager.widget.ViewPager) bindings[3]
                , (com.google.android.material.tabs.TabLayout) bindings[2]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFragment((com.jalvenia.transportation.fragments.FragmentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragment(com.jalvenia.transportation.fragments.FragmentViewModel Fragment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 8 :
                setFragment((com.jalvenia.transportation.fragments.FragmentViewModel) variable);
                return true;
        }
        return false;
    }

    public void setFragment(com.jalvenia.transportation.fragments.FragmentViewModel Fragment) {
    }

    @Override
    protected void executeBindings() {
        // No view depends on the bits, so they are cleared without being read.
        synchronized(this) {
            this.dirtyFlags = 0;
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
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
