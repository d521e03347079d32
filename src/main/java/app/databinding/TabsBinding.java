/*
 * Abstract base for the tabbed screen binding. It holds the ad banner, view pager, tab layout and
 * toolbar as public final fields and passes the component, root and observable slot count to
 * ViewDataBinding; subclasses supply the views and any bind logic.
 */
package app.databinding;

import android.view.View;

public abstract class TabsBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final com.google.android.gms.ads.AdView adView;
    public final androidx.viewpager.widget.ViewPager pager;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.appcompat.widget.Toolbar toolbar;

    protected TabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.gms.ads.AdView adView
        , androidx.viewpager.widget.ViewPager pager
        , com.google.android.material.tabs.TabLayout tabLayout
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

}
