/*
 * Abstract binding base for the favorites screen. It holds a floating action button, an ad
 * progress view, a help button and the favorite-stops RecyclerView, plus cardLayout, the binding
 * of an included footer layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FavoritesBinding extends ViewDataBinding {
  public final FloatingActionButton fab;
  public final View favAdViewProgress;
  public final ImageButton favoriteStopHelpButton;
  public final RecyclerView rvFavoriteStops;
  /**
   * This is a nested binding rather than a view, so its pending state and rebinds are driven by
   * the parent binding.
   */
  public final RefreshFooterBinding cardLayout;

  protected FavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, View favAdViewProgress, ImageButton favoriteStopHelpButton, RecyclerView rvFavoriteStops, RefreshFooterBinding cardLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.favAdViewProgress = favAdViewProgress;
    this.favoriteStopHelpButton = favoriteStopHelpButton;
    this.rvFavoriteStops = rvFavoriteStops;
    this.cardLayout = cardLayout;
  }

}
