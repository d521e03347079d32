/*
 * Abstract binding base for a prediction card that exposes twelve final views: route, stop,
 * direction, header, more button, the prediction texts, the arrival labels, the container and a
 * banner view. It carries no variables, so it only offers direct view access to its holder.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Has the same views as MapPredictionCardBinding plus tvFirstArrival, but no view model field or
 * setter, so nothing at this level binds data to them.
 */
public abstract class PredictionCardBinding extends ViewDataBinding {
  public final TextView arrivesInTv;
  public final TextView direction;
  public final LinearLayout header;
  public final ImageButton ibMore;
  public final TextView noPredictionLabel;
  public final TextView prediction;
  public final TextView predictionSecondary;
  public final RelativeLayout rlContainer;
  public final TextView route;
  public final TextView stop;
  public final TextView tvFirstArrival;
  public final View vBanner;

  /**
   * The constructor parameters follow alphabetical order by field name, so a subclass must pass
   * its views in that exact sequence.
   */
  protected PredictionCardBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView arrivesInTv, TextView direction, LinearLayout header, ImageButton ibMore, TextView noPredictionLabel, TextView prediction, TextView predictionSecondary, RelativeLayout rlContainer, TextView route, TextView stop, TextView tvFirstArrival, View vBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrivesInTv = arrivesInTv;
    this.direction = direction;
    this.header = header;
    this.ibMore = ibMore;
    this.noPredictionLabel = noPredictionLabel;
    this.prediction = prediction;
    this.predictionSecondary = predictionSecondary;
    this.rlContainer = rlContainer;
    this.route = route;
    this.stop = stop;
    this.tvFirstArrival = tvFirstArrival;
    this.vBanner = vBanner;
  }

}
