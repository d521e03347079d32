/*
 * Holds typed references to the views of the browse screen that a binding subclass needs, plus
 * four variables a subclass binds into them: a tweet-list view model, a prediction view model and
 * one listener for each. The constructor receives each view already resolved and stores it in a
 * public final field, so callers reach views directly without lookups. The view-model and listener
 * fields are protected and nullable; a subclass assigns them through its setters and reads them
 * when it pushes values into the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvenia.transportation.browse.PredictionViewModel;
import com.jalvenia.transportation.browse.TweetListViewModel;

/*@formatter:off*/
@SuppressWarnings("unchecked")
public abstract class BrowseBaseBinding extends ViewDataBinding {

    public final android.view.View adviewProgress;
    public final android.widget.ImageView alertsProfileImage;
  /**
   * Tweet-list view model the subclass reads from; it is null until a setter assigns it, so any
   * read of it has to handle null.
   */
  @Nullable
  protected TweetListViewModel mViewModel;
    public final android.widget.TextView alertsHeading;
  /**
   * Prediction view model that a subclass can hand on to the prediction cards; it is nullable for
   * the same reason.
   */
  @Nullable
  protected PredictionViewModel mStopViewModel;
    public final android.widget.TextView alertsProfileName;
    public final android.widget.CheckedTextView directionSpinnerText;
    public final android.widget.LinearLayout directionSpinner;
    public final android.widget.TextView directionTitle;
    public final android.widget.RelativeLayout predictionCardContainer;
    /**
     * This is the binding of an included layout rather than a plain view, so its variables and
     * pending work are driven through this object.
     */
    public final BrowseItemBinding predictionCards;
    public final android.widget.LinearLayout predictionHolder;
    public final fr.castorflex.android.circularprogressbar.CircularProgressBar predictionProgress;
    public final android.widget.CheckedTextView routeSpinnerText;
    public final android.widget.LinearLayout routeSpinner;
    public final android.widget.TextView routeTitle;
    public final android.widget.LinearLayout spinnerContainers;
    public final androidx.cardview.widget.CardView spinnerCard;
    public final android.view.View spinnerDivider;
    public final android.widget.CheckedTextView stopSpinnerText;
    public final android.widget.LinearLayout stopSpinner;
    public final android.widget.TextView stopTitle;
    public final android.widget.TextView favoriteTitle;
    public final android.widget.TextView selectTitle;
    public final androidx.recyclerview.widget.RecyclerView alertsRecycler;
    /**
     * Listener for the route, direction and stop selector rows; it is nullable.
     */
    @Nullable
  protected TweetListViewModel.SelectorListener mBrowseListener;
    /**
     * Listener meant for the prediction cards; it is nullable.
     */
    @Nullable
  protected PredictionViewModel.ActionListener mStopListener;

  /**
   * A subclass must pass views in this parameter order, which is not the field order above:
   * spinnerCard comes before spinnerContainers here.
   */
  protected BrowseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View adviewProgress
      , android.widget.ImageView alertsProfileImage
      , android.widget.TextView alertsHeading
      , android.widget.TextView alertsProfileName
      , android.widget.CheckedTextView directionSpinnerText
      , android.widget.LinearLayout directionSpinner
      , android.widget.TextView directionTitle
      , android.widget.RelativeLayout predictionCardContainer
      , BrowseItemBinding predictionCards
      , android.widget.LinearLayout predictionHolder
      , fr.castorflex.android.circularprogressbar.CircularProgressBar predictionProgress
      , android.widget.CheckedTextView routeSpinnerText
      , android.widget.LinearLayout routeSpinner
      , android.widget.TextView routeTitle
      , androidx.cardview.widget.CardView spinnerCard
      , android.widget.LinearLayout spinnerContainers
      , android.view.View spinnerDivider
      , android.widget.CheckedTextView stopSpinnerText
      , android.widget.LinearLayout stopSpinner
      , android.widget.TextView stopTitle
      , android.widget.TextView favoriteTitle
      , android.widget.TextView selectTitle
      , androidx.recyclerview.widget.RecyclerView alertsRecycler
  ) {
    // The local field count tells the base class how many observable slots the subclass will
    // register through updateRegistration.
    super(_bindingComponent, _root, _localFieldCount);
        this.adviewProgress = adviewProgress;
        this.alertsProfileImage = alertsProfileImage;
        this.alertsHeading = alertsHeading;
        this.alertsProfileName = alertsProfileName;
        this.directionSpinnerText = directionSpinnerText;
        this.directionSpinner = directionSpinner;
        this.directionTitle = directionTitle;
        this.predictionCardContainer = predictionCardContainer;
        this.predictionCards = predictionCards;
        this.predictionHolder = predictionHolder;
        this.predictionProgress = predictionProgress;
        this.routeSpinnerText = routeSpinnerText;
        this.routeSpinner = routeSpinner;
        this.routeTitle = routeTitle;
        this.spinnerCard = spinnerCard;
        this.spinnerContainers = spinnerContainers;
        this.spinnerDivider = spinnerDivider;
        this.stopSpinnerText = stopSpinnerText;
        this.stopSpinner = stopSpinner;
        this.stopTitle = stopTitle;
        this.favoriteTitle = favoriteTitle;
        this.selectTitle = selectTitle;
        this.alertsRecycler = alertsRecycler;
  }

}
/*@formatter:on*/
