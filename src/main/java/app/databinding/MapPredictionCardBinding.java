/*
 * Abstract binding base for a map arrival-prediction card. It exposes the card's header, route and
 * stop titles, first-arrival block, remaining-arrivals text, no-predictions label, headline,
 * divider and a more button as final views. It also declares an abstract setter for the
 * ArrivalViewModel that MapAdsBindingImpl calls to feed the card. How the model is turned into
 * text on these views is left to the concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.transit.ArrivalViewModel;

public abstract class MapPredictionCardBinding extends ViewDataBinding {
  public final TextView routeTitleText;
  public final TextView stopNameText;
  public final LinearLayout headerLayout;
  public final ImageButton moreButton;
  public final TextView firstArrivalText;
  public final TextView firstArrivalLabel;
  public final TextView remainingArrivalsText;
  public final RelativeLayout firstArrivalLayout;
  public final TextView noPredictionsText;
  public final TextView headlineText;
  public final View divider;
  protected ArrivalViewModel viewModel;

  /**
   * Eleven views in a fixed order, from route title to divider. The subclass must cast its
   * binding-array slots in exactly this order.
   */
  protected MapPredictionCardBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView routeTitleText, TextView stopNameText, LinearLayout headerLayout, ImageButton moreButton, TextView firstArrivalText, TextView firstArrivalLabel, TextView remainingArrivalsText, RelativeLayout firstArrivalLayout, TextView noPredictionsText, TextView headlineText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.routeTitleText = routeTitleText;
    this.stopNameText = stopNameText;
    this.headerLayout = headerLayout;
    this.moreButton = moreButton;
    this.firstArrivalText = firstArrivalText;
    this.firstArrivalLabel = firstArrivalLabel;
    this.remainingArrivalsText = remainingArrivalsText;
    this.firstArrivalLayout = firstArrivalLayout;
    this.noPredictionsText = noPredictionsText;
    this.headlineText = headlineText;
    this.divider = divider;
  }

  /**
   * Subclasses must store the model and schedule a rebind. MapAdsBindingImpl calls this on every
   * view-model change and then runs the card's bindings right away.
   */
  public abstract void setViewModel(@Nullable ArrivalViewModel viewModel);

}
