/*
 * Abstract binding base for a stop-browsing layout. It exposes the root RelativeLayout, a filter
 * EditText, a RecyclerView and a title TextView as final fields, plus a protected
 * SelectorViewModel that the generated subclass assigns.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvenia.transportation.browse.SelectorViewModel;

public abstract class BrowseStopsBinding extends ViewDataBinding {
  public final RecyclerView cursorRecyclerView;
  public final EditText filterEditText;
  public final RelativeLayout container;
  public final TextView tvTitle;
  protected SelectorViewModel viewModel;

  /**
   * The parameter order (container, recycler, filter, title) differs from the field declaration
   * order, so callers must pass the views positionally in this sequence.
   */
  protected BrowseStopsBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout container, RecyclerView cursorRecyclerView, EditText filterEditText, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.cursorRecyclerView = cursorRecyclerView;
    this.filterEditText = filterEditText;
    this.tvTitle = tvTitle;
  }

}
