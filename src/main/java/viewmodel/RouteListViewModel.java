/*
 * Holds a transit bundle, a BindingAdapter and a start position for a route list, and exposes them
 * through getters. Two static helpers put a bundle's labels into a LinearLayout and attach an
 * adapter to a RecyclerView. The helpers work only on their arguments and touch no instance state.
 */
package viewmodel;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BindingAdapter;
import app.transit.TransitBundle;

/**
 * A route's stops for one bundle: the header shows the bundle's route and stop, the list scrolls
 * to the selected position.
 */
public class RouteListViewModel extends BaseObservable {

    private final TransitBundle bundle;
    private final BindingAdapter adapter;
    private final int position;

    public RouteListViewModel(TransitBundle bundle, BindingAdapter adapter, int position) {
        this.bundle = bundle;
        this.adapter = adapter;
        this.position = position;
    }

    public TransitBundle getBundle() {
        return bundle;
    }

    public BindingAdapter getAdapter() {
        return adapter;
    }

    public int getPosition() {
        return position;
    }

    public static void bindBundle(LinearLayout container, TransitBundle bundle) {
        // Clearing first lets the same container be bound again without stacking old labels, and a
        // null bundle leaves it empty.
        container.removeAllViews();
        if (bundle == null) {
            return;
        }
        // The route title comes first, then the service class. A null label is skipped, so the
        // container ends up with zero to two TextViews.
        for (String label : new String[] {bundle.routeTitle, bundle.serviceClass}) {
            if (label != null) {
                TextView text = new TextView(container.getContext());
                text.setText(label);
                text.setPadding(0, 0, 24, 0);
                container.addView(text);
            }
        }
    }

    public static void bindAdapter(RecyclerView recyclerView, BindingAdapter adapter, int position) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(adapter);
        // Scrolls only to a row that exists. With 5 items, position 4 scrolls and position 5 does
        // not, and a null adapter never scrolls.
        if (adapter != null && position < adapter.getSize()) {
            recyclerView.scrollToPosition(position);
        }
    }
}
