/*
 * Base binding for a schedule screen with a toolbar, a tab layout and a schedule container, each
 * stored in a public final field. It holds a nullable schedule view model and tab listener.
 * setTabListener is declared abstract, so code holding this base type can set the listener while a
 * subclass decides how it reaches the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import viewmodel.ScheduleTabListener;
import viewmodel.ScheduleViewModel;

/*@formatter:off*/
@SuppressWarnings("unchecked")
public abstract class ScheduleBaseBinding extends ViewDataBinding {

    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final android.widget.FrameLayout scheduleContainer;
    public final androidx.appcompat.widget.Toolbar toolbar;
  @Nullable
  protected ScheduleViewModel mViewModel;
  @Nullable
  protected ScheduleTabListener mTabListener;

  protected ScheduleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.tabs.TabLayout tabLayout
      , android.widget.FrameLayout scheduleContainer
      , androidx.appcompat.widget.Toolbar toolbar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.scheduleContainer = scheduleContainer;
        this.toolbar = toolbar;
  }
  public abstract void setTabListener(@Nullable ScheduleTabListener tabListener);

}
/*@formatter:on*/
