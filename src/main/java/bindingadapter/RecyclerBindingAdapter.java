/*
 * Sets a RecyclerView's layout manager and then its adapter, both supplied by one binding call.
 */
package bindingadapter;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BindingAdapter;

public class RecyclerBindingAdapter {

    public static void setAdapterAndLayoutManager(RecyclerView recyclerView, BindingAdapter adapter,
            RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
