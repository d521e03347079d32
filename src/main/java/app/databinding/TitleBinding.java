/*
 * Abstract binding base that exposes a title and a subtitle TextView with no data variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
  public final TextView tvSubTitle;
  public final TextView tvTitle;

  /**
   * Note the order: subtitle comes before title.
   */
  protected TitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvSubTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

}
