package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Has the same views as MapPredictionCardBinding plus lastUpdatedText, but no view model field or
 * setter, so nothing at this level binds data to them.
 */
public abstract class PredictionCardBinding extends ViewDataBinding {
  public final TextView routeTitleText;
  public final TextView stopNameText;
  public final LinearLayout predictionsLayout;
  public final ImageButton favoriteButton;
  public final TextView firstArrivalText;
  public final TextView firstArrivalLabel;
  public final TextView remainingArrivalsText;
  public final RelativeLayout firstArrivalLayout;
  public final TextView remainingArrivalsLabel;
  public final TextView remainingArrivalsCount;
  /**
   * This is the only view that the map card variant lacks.
   */
  public final TextView lastUpdatedText;
  public final View divider;

  protected PredictionCardBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView routeTitleText, TextView stopNameText, LinearLayout predictionsLayout, ImageButton favoriteButton, TextView firstArrivalText, TextView firstArrivalLabel, TextView remainingArrivalsText, RelativeLayout firstArrivalLayout, TextView remainingArrivalsLabel, TextView remainingArrivalsCount, TextView lastUpdatedText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.routeTitleText = routeTitleText;
    this.stopNameText = stopNameText;
    this.predictionsLayout = predictionsLayout;
    this.favoriteButton = favoriteButton;
    this.firstArrivalText = firstArrivalText;
    this.firstArrivalLabel = firstArrivalLabel;
    this.remainingArrivalsText = remainingArrivalsText;
    this.firstArrivalLayout = firstArrivalLayout;
    this.remainingArrivalsLabel = remainingArrivalsLabel;
    this.remainingArrivalsCount = remainingArrivalsCount;
    this.lastUpdatedText = lastUpdatedText;
    this.divider = divider;
  }

}
