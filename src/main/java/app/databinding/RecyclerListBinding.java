package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.BillingAdapterHolder;

/**
 * Base for a list screen with a button, a progress bar and title and subtitle texts. The views are
 * final and set once. The adapter listener and model are held for subclasses and are not set here.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {

    public final Button button;
    public final RecyclerView recyclerView;
    public final FrameLayout container;
    public final ProgressBar progressBar;
    public final TextView subtitleText;
    public final TextView titleText;
    protected BillingAdapterHolder.BillingListener listener;
    protected BillingAdapterHolder viewModel;

    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount
        , Button button
        , RecyclerView recyclerView
        , FrameLayout container
        , ProgressBar progressBar
        , TextView subtitleText
        , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.container = container;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
