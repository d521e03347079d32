/*
 * Shows a list of BindingItems in a RecyclerView. getItemViewType reports each item's view type,
 * and onCreateViewHolder turns that type into a layout id through LayoutConfig and inflates it
 * with DataBindingUtil. onBindViewHolder then copies every variable of the item at that position
 * onto the holder's binding. The item list is the shared state; setItems replaces it as a whole
 * and redraws every row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over BindingItems: inflates each row's layout through the data-binding
 * runtime and sets the item's variables on its binding.
 */
public class BindingAdapter extends RecyclerView.Adapter<BindingAdapter.ViewHolder> {

    /**
     * Pairs view types with layouts by index.
     */
    public static class LayoutConfig {
        final int[] viewTypes;
        final int[] layoutIds;

        public LayoutConfig(int[] viewTypes, int[] layoutIds) {
            this.viewTypes = viewTypes;
            this.layoutIds = layoutIds;
        }

        /**
         * Linear scan that pairs the two arrays by index, so layoutIds must be at least as long as
         * viewTypes, and the first match wins when a type repeats. For example, viewTypes {0, 5}
         * with layoutIds {A, B} maps type 5 to B, while type 7 throws.
         */
        int layoutFor(int viewType) {
            for (int i = 0; i < viewTypes.length; i++) {
                if (viewTypes[i] == viewType) {
                    return layoutIds[i];
                }
            }
            throw new IllegalArgumentException("no layout for view type " + viewType);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private List<BindingItem> items;
    private final LayoutConfig config;

    public BindingAdapter(List<BindingItem> items, LayoutConfig config) {
        this.items = items;
        this.config = config;
    }

    public void setItems(List<BindingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                config.layoutFor(viewType), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BindingItem item = items.get(position);
        for (int i = 0; i < item.variables.size(); i++) {
            holder.binding.setVariable(item.variables.keyAt(i), item.variables.valueAt(i));
        }
        // Runs the bindings now rather than on the next frame, so a recycled row does not show the
        // previous item's values in between.
        holder.binding.executePendingBindings();
    }
}
