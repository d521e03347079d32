/*
 * Shows a full-width dialog at the top of the screen that lists routes, directions or stops from a
 * cursor and lets the user filter and pick one. The data type chosen in newInstance travels
 * through the argument bundle. onCreate uses it to fetch the cursor from the parent fragment,
 * which must implement SelectorListener, and onViewBindingCreated uses it again to pick the
 * adapter and the title. Each adapter wraps the cursor in a FilterableCursor driven by the filter
 * box. A click reads the row into a Route, Direction or Stop, posts a selection event on the
 * EventBus, dismisses the dialog and logs an analytics event.
 */
package com.jalvenia.transportation.browse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BrowseStopsBinding;
import app.transit.Direction;
import app.transit.Route;
import app.transit.Stop;
import app.util2.TextHelper;
import app.util3.FilterableCursor;
import app.util3.SimpleTextWatcher;
import recycler.RecyclerItemClickListener;
import analytics.Analytics;
import events.DirectionSelectedEvent;
import events.RouteSelectedEvent;
import events.StopSelectedEvent;

import com.jalvenia.transportation.fragments.BaseDialogFragment;
import com.jalvenia.transportation.mbta.R;
import org.greenrobot.eventbus.EventBus;

public class SelectorFragment extends BaseDialogFragment<SelectorViewModel, BrowseStopsBinding> {
    public static final String FRAGMENT_TAG = SelectorFragment.class.getSimpleName();
    public static final String TITLE_COLUMN_NAME_BUNDLE_ARG_KEY = "TITLE_COLUMN_NAME_BUNDLE_ARG_KEY";
    public static final String DATA_TYPE_BUNDLE_ARG_KEY = "DATA_TYPE_BUNDLE_ARG_KEY";
    /**
     * Data type codes stored under DATA_TYPE_BUNDLE_ARG_KEY. The same three values select the
     * cursor in onCreate, the adapter in createCursorRecyclerAdapter and the title text in
     * onViewBindingCreated.
     */
    public static final int ROUTE_DATA = 0;
    public static final int DIRECTION_DATA = 1;
    public static final int STOP_DATA = 2;

    /**
     * Package-visible so SelectorFragmentMembersInjector can assign it. Every adapter posts its
     * selection event here, so it must be set before the first item click.
     */
    EventBus mEventBus;

    RecyclerView mRecyclerView;
    EditText mFilterEditText;
    TextView mTitle;

    private SelectorAdapter mAdapter;

    /**
     * Raw cursor from the parent, taken in onCreate. The adapter reads through its own wrapper,
     * while this field decides whether the list is wired up at all.
     */
    private Cursor mCursor;
    private SelectorListener mListener;
    private String mTitleColumnName;

    private int mPreDisplayCursorIndex;

    /**
     * dataType should be ROUTE_DATA, DIRECTION_DATA or STOP_DATA. columnName names the cursor
     * column shown as each row's text and is also handed to the FilterableCursor.
     */
    public static SelectorFragment newInstance(int dataType, String columnName) {
        SelectorFragment f = new SelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATA_TYPE_BUNDLE_ARG_KEY, dataType);
        bundle.putString(TITLE_COLUMN_NAME_BUNDLE_ARG_KEY, columnName);
        f.setArguments(bundle);

        return f;
    }

    /**
     * Maps the data type to the adapter that turns a clicked row into its model object; any other
     * value yields null.
     */
    public SelectorAdapter createCursorRecyclerAdapter(Context context, Cursor cursor,
            String titleColumnName, int dataType) {
        switch (dataType) {
            case ROUTE_DATA:
                return new RouteAdapter(context, cursor, titleColumnName);
            case DIRECTION_DATA:
                return new DirectionAdapter(context, cursor, titleColumnName);
            case STOP_DATA:
                return new StopAdapter(context, cursor, titleColumnName);
        }

        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_selector;
    }

    @Override
    protected void injectDialogFragment() {
        mDialogFragmentComponent.injectSelectorFragment(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate reads cursors through mListener, so the parent is checked here, before onCreate
        // runs. A missing parent, or one of the wrong type, fails at once with
        // IllegalStateException.
        if (!(getParentFragment() instanceof SelectorListener)) {
            throw new IllegalStateException("Parent Fragment must be of type AgencyData");
        }
        mListener = (SelectorListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments are present, which holds when the fragment is built through
        // newInstance.
        mTitleColumnName = getArguments().getString(TITLE_COLUMN_NAME_BUNDLE_ARG_KEY);
        Cursor cursor = null;

        int dataType = getArguments().getInt(DATA_TYPE_BUNDLE_ARG_KEY);
        // An unknown data type leaves cursor null, which leads to the dismiss below.
        switch (dataType) {
            case ROUTE_DATA:
                cursor = mListener.getRouteCursor();
                break;
            case DIRECTION_DATA:
                cursor = mListener.getDirectionCursor();
                break;
            case STOP_DATA:
                cursor = mListener.getStopCursor();
                break;
        }
        mCursor = cursor;

        // Dismisses when there is nothing to list, and also when the fragment is being re-created
        // from saved state, so a re-created instance closes instead of showing again.
        if (mCursor == null || savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the parent reference on detach; mListener is only read during onCreate.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretch the dialog to the full width of the screen
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewBindingCreated() {
        // Set the gravity of the dialog to be at the top of the screen
        getDialog().getWindow().setGravity(Gravity.TOP);
        mRecyclerView = mFragmentBinding.cursorRecyclerView;
        mFilterEditText = mFragmentBinding.filterEditText;
        mTitle = mFragmentBinding.tvTitle;
        // Without a cursor, the list, filter and title are all left unset; onCreate has already
        // asked for dismissal in that case.
        if (mCursor != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // The adapter is picked from the same argument that selected the cursor, so the column
            // names each adapter reads match the cursor it gets.
            mAdapter = createCursorRecyclerAdapter(getActivity(), mCursor, mTitleColumnName, getArguments()
                    .getInt(DATA_TYPE_BUNDLE_ARG_KEY));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);

            // Handle item clicks.
            RecyclerItemClickListener listener = new RecyclerItemClickListener(getActivity(), mAdapter);
            // The adapter implements ItemClickCallback, so taps reach the adapter subclass's
            // onItemClick with the tapped position.
            mRecyclerView.addOnItemTouchListener(listener);

            // Add TextWatcher to filter items while the user is typing
            mFilterEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke runs the FilterableCursor's Filter. When filtering completes,
                    // the whole adapter is refreshed, because the item count and row contents may
                    // both have changed.
                    getAdapter(SelectorFragment.this).getFilter().filter(s, new Filter.FilterListener() {
                        @Override public void onFilterComplete(int count) {
                            getAdapter(SelectorFragment.this).notifyDataSetChanged();
                        }
                    });
                }
            });

            // Any value other than the three codes leaves the title as the layout defines it.
            int dataType = getArguments().getInt(DATA_TYPE_BUNDLE_ARG_KEY);
            if (dataType == ROUTE_DATA) {
                mTitle.setText(R.string.select_a_route);
            } else if (dataType == DIRECTION_DATA) {
                mTitle.setText(R.string.select_direction);
            } else if (dataType == STOP_DATA) {
                mTitle.setText(R.string.select_a_stop);
            }
        }
    }

    /**
     * Static accessor the anonymous listeners above use to reach mAdapter.
     */
    static SelectorAdapter getAdapter(SelectorFragment f) {
        return f.mAdapter;
    }

    @Override
    public SelectorViewModel createViewModel() {
        return new SelectorViewModel();
    }

    /**
     * Implemented by the parent fragment. Each getter supplies the cursor for one data type, and a
     * null return closes the dialog.
     */
    public interface SelectorListener {
        Cursor getRouteCursor();

        Cursor getDirectionCursor();

        Cursor getStopCursor();
    }

    /**
     * Declared as an inner class, not a static one, so subclasses can call the fragment's
     * dismiss() and use mEventBus. The item count, row reads and the filter all go through the
     * FilterableCursor.
     */
    public abstract class SelectorAdapter extends RecyclerView.Adapter
            implements Filterable, RecyclerItemClickListener.ItemClickCallback {
        protected final Context context;
        protected final LayoutInflater inflater;
        protected final FilterableCursor cursor;
        protected final String titleColumnName;

        public SelectorAdapter(Context context, Cursor cursor, String titleColumnName) {
            this.context = context;
            // Every later read uses this wrapper, not the caller's cursor; the title column is
            // passed to it as well.
            this.cursor = new FilterableCursor(cursor, titleColumnName);
            inflater = LayoutInflater.from(context);
            this.titleColumnName = titleColumnName;
        }

        public void bindText(ItemViewHolder holder, int position) {
            // With a closed cursor the row is skipped and its text is left as it was.
            if (!cursor.isClosed()) {
                // Moves the shared cursor. A caller that needs its own position must save and
                // restore it, as the click handlers do.
                cursor.moveToPosition(position);
                String title = cursor.getString(
                        cursor.getColumnIndex(titleColumnName));

                holder.textView.setText(title);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = inflater.inflate(R.layout.selector_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public android.widget.Filter getFilter() {
            return cursor.getFilter();
        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindText((ItemViewHolder) holder, position);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.selectorTextView);
        }
    }

    public class RouteAdapter extends SelectorAdapter {

        public RouteAdapter(Context context, Cursor cursor, String titleColumnName) {
            super(context, cursor, titleColumnName);
        }

        @Override
        public void onItemClick(View view, int pos) {
            // After the cursor closes, a click only dismisses; no event is posted and nothing is
            // logged.
            if (cursor.isClosed()) {
                dismiss();
                return;
            }

            // Store the current position before moving the query cursor around
            int currentPosition = cursor.getPosition();

            // Move the query cursor to the desired position so we can extract the information we want
            cursor.moveToPosition(pos);

            // Extract the information we want out of the query cursor
            Route route = new Route();
            // These column names are fixed, unlike titleColumnName, and all of them must exist in
            // the route cursor.
            route.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            route.setColor(cursor.getString(cursor.getColumnIndex("color")));
            route.setOppositeColor(cursor.getString(cursor.getColumnIndex("opposite_color")));
            route.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            route.setMaxLatitude(cursor.getString(cursor.getColumnIndex("max_latitude")));
            route.setMinLatitude(cursor.getString(cursor.getColumnIndex("min_latitude")));
            route.setMaxLongitude(cursor.getString(cursor.getColumnIndex("max_longitude")));
            route.setMinLongitude(cursor.getString(cursor.getColumnIndex("min_longitude")));

            // Read while the cursor still points at pos, so this is the wrapped cursor's index for
            // the clicked row; the event carries this index, not pos. The cursor is then moved
            // back before the event is posted, the dialog dismissed and the selection logged.
            int position = cursor.getWrappedCursor()
                    .getPosition();

            // Move the query cursor back to the original position as we move it around some more
            cursor.moveToPosition(currentPosition);

            // Call out to all registered listeners and notify them that a route has been selected
            mEventBus.post(new RouteSelectedEvent(route, position));

            // Finally, dismiss the dialog fragment
            dismiss();

            // Record the route selection
            Analytics.logLabeledEvent("Selector", "Selector_RouteSelected", route.getTitle());
        }
    }

    public class StopAdapter extends SelectorAdapter {

        public StopAdapter(Context context, Cursor cursor, String titleColumnName) {
            super(context, cursor, titleColumnName);
        }

        @Override
        public void onItemClick(View view, int pos) {
            if (cursor.isClosed()) {
                dismiss();
                return;
            }

            // Store the current position before moving the query cursor around
            int currentPosition = cursor.getPosition();

            // Move the query cursor to the desired position so we can extract the information we want
            cursor.moveToPosition(pos);

            Stop stop = new Stop();
            stop.setTitle(cursor.getString(cursor.getColumnIndex("stop_title")));
            stop.setTag(cursor.getString(cursor.getColumnIndex("stop_tag")));
            // favorite and stop_order are read as ints; the other stop fields are read as strings.
            stop.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
            stop.setLatitude(cursor.getString(cursor.getColumnIndex("stop_latitude")));
            stop.setLongitude(cursor.getString(cursor.getColumnIndex("stop_longitude")));
            stop.setStopId(cursor.getString(cursor.getColumnIndex("stop_id")));
            stop.setOrder(cursor.getInt(cursor.getColumnIndex("stop_order")));

            // Same wrapped-cursor index as in RouteAdapter, read before the earlier position is
            // restored.
            int position = cursor.getWrappedCursor()
                    .getPosition();

            // Move the query cursor back to the original position as we move it around some more
            cursor.moveToPosition(currentPosition);

            // Call out to all registered listeners and notify them that a stop has been selected
            mEventBus.post(new StopSelectedEvent(stop, position));

            // Finally, dismiss the dialog fragment
            dismiss();

            // Record the stop selection
            Analytics.logLabeledEvent("Selector", "Selector_StopSelected", stop.getTitle());
        }
    }

    public class DirectionAdapter extends SelectorAdapter {
        public DirectionAdapter(Context context, Cursor cursor, String titleColumnName) {
            super(context, cursor, titleColumnName);
        }

        @Override
        public void bindText(ItemViewHolder holder, int position) {
            // super.bindText leaves the cursor on this row with the title column's text in the
            // view. The direction name is then read from the same row, and both go to
            // TextHelper.preferFirst, whose result becomes the row text.
            super.bindText(holder, position);
            String directionName = null;

            // On a closed cursor directionName stays null, and only the text already in the view
            // is passed on.
            if (!cursor.isClosed()) {
                directionName = cursor.getString(
                        cursor.getColumnIndex("direction_name"));
            }

            holder.textView.setText(TextHelper
                    .preferFirst(holder.textView.getText().toString(), directionName));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindText((ItemViewHolder) holder, position);
        }

        @Override
        public void onItemClick(View view, int pos) {
            if (cursor.isClosed()) {
                dismiss();
                return;
            }

            // Store the current position before moving the query cursor around
            int currentPosition = cursor.getPosition();

            // Move the query cursor to the desired position so we can extract the information we want
            cursor.moveToPosition(pos);

            Direction direction = new Direction();
            // All four direction columns must exist in the direction cursor.
            direction.setTitle(cursor.getString(cursor.getColumnIndex("direction_title")));
            direction.setTag(cursor.getString(cursor.getColumnIndex("direction_tag")));
            direction.setName(cursor.getString(cursor.getColumnIndex("direction_name")));
            direction.setUiColumn(cursor.getString(cursor.getColumnIndex("direction_ui_column")));

            // Same wrapped-cursor index as in the other adapters.
            int position = cursor.getWrappedCursor()
                    .getPosition();

            // Move the query cursor back to the original position as we move it around some more
            cursor.moveToPosition(currentPosition);

            // Call out to all registered listeners and notify them that a direction has been selected
            mEventBus.post(new DirectionSelectedEvent(direction, position));

            // Finally, dismiss the dialog fragment
            dismiss();

            // Record the direction selection
            Analytics.logLabeledEvent("Selector", "Selector_DirectionSelected", direction.getTitle());
        }
    }
}
