package adapter;

import android.util.SparseArray;

/**
 * One row of a BindingAdapter: its view type and the binding variables set on the row's layout.
 */
public class BindingItem {

    /**
     * Marks the objects handed to a row's binding as variables.
     */
    public interface ItemHandler {
    }

    final int viewType;
    final SparseArray<Object> variables = new SparseArray<>();

    public BindingItem() {
        this(0);
    }

    public BindingItem(int viewType) {
        this.viewType = viewType;
    }

    public void setVariable(int variableId, Object value) {
        variables.put(variableId, value);
    }
}
