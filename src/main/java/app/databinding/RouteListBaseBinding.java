/*
 * Base binding with no view fields, only a nullable route-list view model that a subclass sets and
 * then reads when binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import viewmodel.RouteListViewModel;

/*@formatter:off*/
@SuppressWarnings("unchecked")
public abstract class RouteListBaseBinding extends ViewDataBinding {

  @Nullable
  protected RouteListViewModel mViewModel;

  protected RouteListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
/*@formatter:on*/
