/*
 * Abstract binding base for an error card. It exposes the card, a title, a detail text, a retry
 * button and a resync button as final fields, with no data variables.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ErrorBinding extends ViewDataBinding {
  public final Button btResyncData;
  public final TextView errorDetail;
  public final CardView errorCard;
  public final TextView errorTitle;
  public final Button retryButton;

  /**
   * The views must be passed in the order resync button, detail, card, title, retry button.
   */
  protected ErrorBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btResyncData, TextView errorDetail, CardView errorCard, TextView errorTitle, Button retryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btResyncData = btResyncData;
    this.errorDetail = errorDetail;
    this.errorCard = errorCard;
    this.errorTitle = errorTitle;
    this.retryButton = retryButton;
  }

}
