/*
 * Base binding for a tab layout paired with a view pager. The constructor stores both views in
 * public final fields, and mViewModel is left for a subclass setter to fill.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import viewmodel.PagerViewModel;

/*@formatter:off*/
@SuppressWarnings("unchecked")
public abstract class PagerBaseBinding extends ViewDataBinding {

    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;
  @Nullable
  protected PagerViewModel mViewModel;

  protected PagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.tabs.TabLayout tabLayout
      , androidx.viewpager.widget.ViewPager viewPager
  ) {
    super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
  }

}
/*@formatter:on*/
