/*
 * Abstract binding base for a layout that has an ad banner, its progress view, a map coordinator
 * layout and a map container. It stores these as final view fields and keeps a protected
 * ArrivalViewModel that a subclass sets and binds.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

import app.transit.ArrivalViewModel;

public abstract class AdsBinding extends ViewDataBinding {
  public final AdView adView;
  public final View adViewProgress;
  public final CoordinatorLayout mapCoordinatorLayout;
  public final FrameLayout mapContainer;
  protected ArrivalViewModel viewModel;

  /**
   * The views arrive already resolved from the inflated layout, and the constructor only stores
   * them.
   */
  protected AdsBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView adView, View adViewProgress, CoordinatorLayout mapCoordinatorLayout, FrameLayout mapContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.adViewProgress = adViewProgress;
    this.mapCoordinatorLayout = mapCoordinatorLayout;
    this.mapContainer = mapContainer;
  }

}
