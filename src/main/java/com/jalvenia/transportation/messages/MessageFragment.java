/*
 * Shows a list of transit service messages. newInstance stores the messages as a parcelable list
 * in the arguments bundle, and onCreate reads them back. onViewCreated then attaches a vertical
 * RecyclerView whose MessageAdapter binds each message into a row held by a MessageViewHolder.
 * Each row shows the route tag in a colored circle, optional start and end boundaries, the message
 * text and the first route configured for the message.
 */
package com.jalvenia.transportation.messages;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transit.Message;

import app.util2.ShapeHelper;

import com.jalvenia.transportation.fragments.BaseFragment;
import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the message list and onCreate reads it back.
     */
    public static final String MESSAGES_BUNDLE_ARG_KEY = "MESSAGES_BUNDLE_ARG_KEY";
    public static final String FRAGMENT_TAG = MessageFragment.class.getSimpleName();
    private static final String LOG_TAG = MessageFragment.class.getSimpleName();
    /**
     * Null until onCreate; the adapter is handed this same list reference.
     */
    private List<Message> mMessages;
    RecyclerView mMessageRecyclerView;

    public MessageFragment() {
        // Required empty public constructor
    }

    public static MessageFragment newInstance(ArrayList<Message> transitMessages) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putParcelableArrayList(MESSAGES_BUNDLE_ARG_KEY, transitMessages);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance; the list is read once here and reused
        // whenever the view is recreated.
        mMessages = getArguments().getParcelableArrayList(MESSAGES_BUNDLE_ARG_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout; the list is wired up in onViewCreated once the view hierarchy
        // exists.
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    /**
     * Binds entries from a raw list by casting each one to Message, so the list must hold only
     * Message instances.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        private Context context;
        private List messages;
        private LayoutInflater inflater;

        public MessageAdapter(Context context, List messages) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.messages = messages;
        }

        /**
         * Sets or clears every view in the row on each bind, because RecyclerView reuses holders
         * and any value left unset would show the previous message's data.
         */
        public void bindMessage(final MessageViewHolder holder, int position) {
            final Message transitMessage = (Message) messages.get(position);

            Log.d(LOG_TAG, transitMessage.toString());
            holder.routeText.setText(transitMessage.routeTag);
            // The circle uses the app's primary color for every route, whatever the route tag is.
            holder.routeText.setBackgroundDrawable(
                    ShapeHelper.createCircleDrawable(
                            ContextCompat.getColor(holder.routeText.getContext(), R.color.colorPrimary)));


            // The time grid is visible when at least one boundary is set. A missing boundary
            // clears its text, which a recycled row may still hold from another message.
            if (transitMessage.startBoundary != null || transitMessage.endBoundary != null) {
                holder.timeInfoGrid.setVisibility(View.VISIBLE);
            } else {
                holder.timeInfoGrid.setVisibility(View.GONE);
            }
            if (transitMessage.startBoundary != null) {
                holder.startDateText.setText(transitMessage.startBoundary);
            } else {
                holder.startDateText.setText(null);
            }
            if (transitMessage.endBoundary != null) {
                holder.endDateText.setText(transitMessage.endBoundary);
            } else {
                holder.endDateText.setText(null);
            }
            holder.messageText.setText(transitMessage.text);


            // The message must carry a non-null route list; its first entry is turned into text
            // with String.valueOf, so any element type can be shown.
            List routes = transitMessage.mRouteConfiguredForMessages;
            // The first configured route shows in the row's one otherwise unset text view.
            if (!routes.isEmpty()) {
                holder.stopTitleText.setText(String.valueOf(routes.get(0)));
            } else {
                holder.stopTitleText.setText(null);
            }
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, so the RecyclerView can add and lay
            // out the row itself.
            View view = inflater.inflate(R.layout.message_item_layout, parent, false);
            return new MessageViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            bindMessage(holder, position);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageRecyclerView = view.findViewById(R.id.rvMessageList);
        // The activity supplies the context for inflation and colors, and the adapter receives the
        // list read in onCreate.
        MessageAdapter adapter = new MessageAdapter(getActivity(), mMessages);
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false));

        mMessageRecyclerView.setAdapter(adapter);
    }

    /**
     * Static, so rows hold no reference to the fragment; each row view is looked up once here so
     * that binding does not search the hierarchy again.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView routeText;
        TextView stopTitleText;
        TextView messageText;
        TextView startDateText;
        TextView endDateText;
        GridLayout timeInfoGrid;

        public MessageViewHolder(View itemView) {
            super(itemView);

            timeInfoGrid = itemView.findViewById(R.id.timeInfoGrid);
            routeText = itemView.findViewById(R.id.route);
            stopTitleText = itemView.findViewById(R.id.stopTitle);
            messageText = itemView.findViewById(R.id.message);
            startDateText = itemView.findViewById(R.id.startDate);
            endDateText = itemView.findViewById(R.id.endDate);
        }


    }

    /**
     * Gives other classes in the package access to the private log tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }
}
