/*
 * Shows favourite stops and their arrival predictions as cards in a RecyclerView, each card built
 * from a Predictions object copied into a FavoriteItem holding its texts, arrivals and colours.
 * setItems or setItemsWithColors fill the list, onBindViewHolder draws a card, and the card's
 * overflow button opens a popup that starts the more-predictions screen, removes the favourite
 * with an undo snackbar, or opens the route map. A removal changes only the in-memory list at
 * first and is written to the content provider through FavoriteUpdateTask when the snackbar closes
 * without undo. Long-press dragging reorders the list through the ItemTouchHelper the caller
 * attaches, and a MoveListener hears of each move.
 */
package favorites.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvenia.transportation.map.RouteMapActivity;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.more.MoreRoutePredictionActivity;

import analytics.Analytics;
import transit.data.BusContract;
import org.greenrobot.eventbus.EventBus;
import tasks.FavoriteUpdateTask;
import app.transit.Arrival;
import app.transit.FavoriteStop;
import app.transit.Predictions;
import app.util2.PredictionFormatter;
import app.util2.ShapeHelper;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.PredictionViewHolder> {

    /**
     * Null until setItems or setItemsWithColors runs; getItemCount and getItem treat that as an
     * empty list, but clearItems and binding need it set.
     */
    private List<FavoriteItem> items;
    private MoveListener moveListener;
    /**
     * The favourite removed most recently, kept so the snackbar's undo can put it back; undo sets
     * it to null, which also stops the permanent delete in onDismissed.
     */
    private FavoriteItem removedItem;
    private final Context context;
    private boolean showMoreButton;
    /**
     * Position the removed item had, so undo reinserts it at the same place.
     */
    private int removedIndex;
    /**
     * Keyed by stop tag; each value holds two numbers that the map action passes on in stored
     * order.
     */
    private Map<String, List<Double>> stopLocations;
    /**
     * The popup currently open, kept so opening another one first closes it.
     */
    private PopupMenu popupMenu;
    private boolean hideMorePredictions = false;
    private boolean hideRemove = false;
    private boolean showMap = true;
    private DismissListener dismissListener;
    /**
     * Built once here; drag works only after the caller attaches it to the RecyclerView with
     * attachToRecyclerView.
     */
    private ItemTouchHelper itemTouchHelper;
    private final EventBus eventBus;

    /**
     * Shows the overflow button on every card.
     */
    public FavoritesAdapter(Context context, EventBus eventBus) {
        this(context, eventBus, true);
    }

    public FavoritesAdapter(Context context, EventBus eventBus, final boolean showMoreButton) {
        super();
        this.context = context;

        // Stable ids let the RecyclerView follow cards across moves and removals; getItemId
        // derives them from each item's texts.
        setHasStableIds(true);

        this.showMoreButton = showMoreButton;
        this.eventBus = eventBus;

        itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback());
    }

    /**
     * Both colour strings must be in a form Color.parseColor accepts, such as "#3F51B5", or it
     * throws.
     */
    private void setRouteColors(PredictionViewHolder holder, FavoriteItem favorite) {

        holder.routeText.setTextColor(Color.parseColor(favorite.textColor));
        Drawable drawable = ShapeHelper.createCircleDrawable(Color.parseColor(favorite.backgroundColor));
        holder.routeText.setBackground(drawable);
    }

    /**
     * Builds the overflow menu for one card, dropping entries the hide flags turn off, and handles
     * the chosen action.
     */
    private void showPopupMenu(View view, final FavoriteItem favoriteItem) {

        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        popupMenu = new PopupMenu(context, view);

        popupMenu.inflate(R.menu.more_actions_on_favorites);

        if (hideMorePredictions) {
            popupMenu.getMenu().removeItem(R.id.mi_more_predictions);
        }

        if (hideRemove) {
            popupMenu.getMenu().removeItem(R.id.mi_remove);
        }

        if (!showMap) {
            popupMenu.getMenu().removeItem(R.id.mi_map);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.mi_more_predictions:
                        // Looks up the stop row for this stop and route in the provider to get its
                        // id and tag for the predictions screen.
                        Uri providerUri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, favoriteItem.stopTag + "/routes/" + favoriteItem.routeTag);
                        Cursor stopCursor = context.getContentResolver().query(providerUri, null, null, null, null);
                        stopCursor.moveToFirst();

                        String stopId = stopCursor.getString(stopCursor.getColumnIndex("stop_id"));
                        String stopTag = null;

                        // For the agency matching this literal the stop tag is always sent; for
                        // others only when the stop has no id.
                        if (context.getString(R.string.agency).equals("mbta")) {
                            stopTag = stopCursor.getString(stopCursor.getColumnIndex("stop_tag"));
                        }

                        if (stopId == null || "".equals(stopId)) {
                            stopTag = stopCursor.getString(stopCursor.getColumnIndex("stop_tag"));
                        }

                        stopCursor.close();

                        Bundle args = new Bundle();
                        args.putInt("LOADER_TYPE_ARGS_KEY", 0);

                        // Only agencies other than the one checked above get the route in the
                        // arguments, which narrows predictions to it.
                        if (!context.getString(R.string.agency).equals("mbta")) {
                            args.putString("ROUTE_ARGS_KEY", favoriteItem.routeTag);
                        }

                        args.putString("STOP_ID_ARGS_KEY", stopId);
                        args.putString("STOP_NAME_BUNDLE_ARG_KEY", favoriteItem.stopTitle);

                        // When a tag was read, the predictions screen is told to look the stop up
                        // by tag instead of by id.
                        if (stopTag != null) {
                            args.putBoolean("USE_STOP_TAG_ARG_KEY", true);
                            args.putString("STOP_TAG_ARG_KEY", stopTag);
                        }

                        Intent startPredictionIntent = new Intent(context, MoreRoutePredictionActivity.class);

                        startPredictionIntent.putExtra("ARGS", args);
                        context.startActivity(startPredictionIntent);
                        break;
                    case R.id.mi_remove:
                        // Found by equality, so an item no longer in the list, for example after
                        // the list was replaced, gives -1 and only an error snackbar is shown.
                        removedIndex = items.indexOf(favoriteItem);

                        if (removedIndex == -1) {
                            Snackbar snackbar = Snackbar.make(view, R.string.error_msg_removing_favorite, Snackbar.LENGTH_LONG);
                            TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
                            snackbarText.setTextColor(Color.WHITE);
                            snackbar.show();
                            return true;
                        }

                        // Only the list changes here; the stored favourite stays until the
                        // snackbar is dismissed without undo.
                        items.remove(removedIndex);
                        removedItem = favoriteItem;
                        notifyItemRangeRemoved(removedIndex, 1);

                        final Snackbar snackbar = Snackbar.make(view, favoriteItem.stopTitle + " removed from favorites.", Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.undo_camel, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Guards against a second undo tap after the item is already back.
                                if (removedIndex >= 0 && removedItem != null) {
                                    items.add(removedIndex, removedItem);
                                    notifyItemInserted(removedIndex);
                                    removedItem = null;
                                }
                            }

                        });

                        snackbar.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                            }

                            // Deletes the favorite for good unless the removal was undone.
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                if (dismissListener != null) {
                                    dismissListener.onDismissed();
                                }

                                // Non-null means undo was not pressed, so the favourite is written
                                // back with favorite set to 0 through the provider.
                                if (removedItem != null) {
                                    FavoriteStop favoriteStop = new FavoriteStop();
                                    favoriteStop.routeTag = favoriteItem.routeTag;
                                    favoriteStop.stopTag = favoriteItem.stopTag;
                                    favoriteStop.favorite = 0;
                                    // Only this direction's favourite goes, not one at the same
                                    // stop in the other direction.
                                    favoriteStop.directionTag = directionTagOf(favoriteItem);
                                    new FavoriteUpdateTask(context.getContentResolver(), eventBus).execute(favoriteStop);
                                }
                            }
                        });

                        TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
                        snackbarText.setTextColor(Color.WHITE);
                        snackbar.show();
                        // Logs the route, direction and stop joined by colons, such as
                        // "39:Outbound:1234".
                        Analytics.logEvent("Favorite", "Favorite_Remove", favoriteItem.routeTag + ":" + favoriteItem.direction + ":" + favoriteItem.stopTag);
                        break;
                    case R.id.mi_map:

                        // Without a known location for this stop the map cannot centre on it, so
                        // an error snackbar is shown instead.
                        if (stopLocations == null || !stopLocations.containsKey(favoriteItem.stopTag)) {
                            // The cast needs the adapter's context to be an Activity, since the
                            // snackbar is anchored to its content view.
                            Snackbar.make(((Activity) context).findViewById(android.R.id.content), R.string.something_went_wront_map, Snackbar.LENGTH_LONG).show();
                            return true;
                        }

                        Intent mapIntent = new Intent();
                        mapIntent.setClass(context, RouteMapActivity.class);
                        List<Double> location = stopLocations.get(favoriteItem.stopTag);
                        // Copies the two stored numbers into a primitive array, the form the map
                        // screen reads from the extra.
                        double[] loc = new double[]{location.get(0), location.get(1)};
                        mapIntent.putExtra("ROUTE_INTENT_EXTRA", favoriteItem.routeTag);
                        mapIntent.putExtra("DIRECTION_INTENT_EXTRA", favoriteItem.direction);
                        mapIntent.putExtra("ROUTE_TITLE_INTENT_EXTRA", favoriteItem.routeTitle);
                        mapIntent.putExtra("STOP_TAG_INTENT_EXTRA", favoriteItem.stopTag);
                        mapIntent.putExtra("STOP_LOC_INTENT_EXTRA", loc);
                        mapIntent.putExtra("STOP_TITLE_INTENT_EXTRA", favoriteItem.stopTitle);
                        // The map queries the stops of the favourite's direction by its tag.
                        mapIntent.putExtra("DIRECTION_TAG_INTENT_EXTRA", directionTagOf(favoriteItem));

                        context.startActivity(mapIntent);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Fills one card: colours, route label, texts, then either the arrival times or the
     * no-prediction message. For arrivals [a, b, c], a goes in the main field and ", b, c"
     * formatted goes in the secondary field.
     */
    public void bindPrediction(PredictionViewHolder holder, int position) {
        final FavoriteItem favorite = items.get(position);

        holder.banner.setBackgroundColor(Color.parseColor(favorite.backgroundColor));

        // A boolean resource chooses whether the badge shows the route title or the shorter route
        // tag.
        if (context.getResources().getBoolean(R.bool.use_route_titles_in_favorites)) {
            holder.routeText.setText(favorite.routeTitle);
        } else {
            holder.routeText.setText(favorite.routeTag);
        }

        holder.stopText.setText(favorite.stopTitle);
        holder.directionText.setText(TextHelper.toSpannable(favorite.direction));
        // Overwritten below when arrivals exist; kept only as the plain text otherwise.
        holder.predictionText.setText(favorite.predictionText);

        if (showMoreButton) {
            holder.moreButton.setVisibility(View.VISIBLE);
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }

        // The arrival list must be non-null; an empty one shows the no-prediction label with the
        // formatted text instead.
        if (!favorite.predictions.isEmpty()) {
            holder.noPredictionText.setVisibility(View.GONE);
            List<Arrival> primaryPredictions = favorite.predictions.subList(0, 1);

            holder.arrivesInText.setVisibility(View.VISIBLE);
            holder.predictionText.setVisibility(View.VISIBLE);
            holder.predictionText.setText(PredictionFormatter.formatPredictions(primaryPredictions));


            if (favorite.predictions.size() > 1) {
                List<Arrival> addlPredictions = favorite.predictions.subList(1, favorite.predictions.size());
                holder.predictionSecondaryText.setVisibility(View.VISIBLE);
                holder.predictionSecondaryText.setText(", " + PredictionFormatter.formatPredictions(addlPredictions));
            } else {
                holder.predictionSecondaryText.setVisibility(View.GONE);
            }

            // The first arrival decides the label, reading its departing flag as the string
            // "true".
            if ("true".equals(favorite.predictions.get(0).getDeparting())) {
                holder.arrivesInText.setText(context.getString(R.string.departs_in_text));
            } else {
                holder.arrivesInText.setText(context.getString(R.string.arrives_in_text));
            }
        } else {
            holder.noPredictionText.setVisibility(View.VISIBLE);
            holder.noPredictionText.setText(favorite.predictionText);
            holder.predictionText.setVisibility(View.GONE);
            holder.predictionSecondaryText.setVisibility(View.GONE);
            holder.arrivesInText.setVisibility(View.GONE);
        }

        // Set on every bind because holders are reused and must point at their current item.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, favorite);
            }
        });

        setRouteColors(holder, favorite);
    }

    /**
     * Needs items to be set; the removal notice covers the old size, so a list of 4 reports
     * positions 0 to 3 gone.
     */
    public void clearItems() {
        int size = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PredictionViewHolder(LayoutInflater.from(context).inflate(R.layout.favorite_stop_prediction_card, parent, false));
    }

    public FavoriteItem getItem(int position) {
        if (items != null) {
            return items.get(position);
        }

        return null;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public void setHideMorePredictions(boolean hide) {
        hideMorePredictions = hide;
    }

    public void setHideRemove(boolean hide) {
        hideRemove = hide;
    }

    /**
     * Rebuilds the list from the given predictions and gives every card the app's default colours.
     * It raises no change notification itself, so an attached list refreshes only when notified
     * separately.
     */
    public void setItems(List<Predictions> items) {
        this.items = new ArrayList<>();

        for (Predictions predictions : items) {
            FavoriteItem item = new FavoriteItem();
            item.routeTitle = predictions.getDirectionTitle();
            item.direction = predictions.getRouteTag();
            item.routeTag = predictions.getDirectionTag();
            item.stopTag = predictions.getStopName();
            item.predictions = predictions.getArrivals();
            item.predictionText = PredictionFormatter.formatPredictions(predictions.getArrivals());
            item.stopTitle = predictions.getStopTag();
            // Masking with 0xFFFFFF drops the alpha byte so the colour formats as six hex digits;
            // a resource colour 0xFF3F51B5 becomes "#3F51B5".
            item.textColor = String.format("#%06X", (0xFFFFFF & context.getResources().getColor(R.color.innerRouteTextColor)));
            item.backgroundColor = String.format("#%06X", (0xFFFFFF & context.getResources().getColor(R.color.colorPrimary)));
            this.items.add(item);
        }
    }

    /**
     * Like setItems, but each card takes the colour at its own index in the two lists, which must
     * be at least as long as routes or get throws. Colours are hex digits without the hash, so
     * "FF0000" becomes "#FF0000".
     */
    public void setItemsWithColors(List<Predictions> routes, List<String> backgroundColors, List<String> textColors) {
        this.items = new ArrayList<>();

        int i = 0;

        for (Predictions predictions : routes) {
            FavoriteItem item = new FavoriteItem();
            // sequence is set only here; setItems leaves it at 0.
            item.sequence = predictions.getPosition();
            item.direction = predictions.getRouteTag();
            item.routeTitle = predictions.getDirectionTitle();
            item.routeTag = predictions.getDirectionTag();
            item.predictions = predictions.getArrivals();
            item.predictionText = PredictionFormatter.formatPredictions(predictions.getArrivals());
            item.stopTitle = predictions.getStopTag();
            item.stopTag = predictions.getStopName();
            item.textColor = "#" + textColors.get(i);
            item.backgroundColor = "#" + backgroundColors.get(i);
            this.items.add(item);
            i++;
        }
    }

    public void setShowMap(boolean on) {
        showMap = on;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setStopLocations(Map<String, List<Double>> stopLocations) {
        this.stopLocations = stopLocations;
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    /**
     * Ids are hashes of stopTag, stopTitle, routeTag and direction joined in that order, so two
     * items with the same four texts share an id.
     */
    @Override
    public long getItemId(int position) {
        FavoriteItem favorite = items.get(position);
        return (favorite.stopTag + favorite.stopTitle + favorite.routeTag + favorite.direction).hashCode();
    }

    @Override
    public void onBindViewHolder(PredictionViewHolder holder, int position) {
        bindPrediction(holder, position);
    }

    /** The tag of the favourite's direction, found by its route and direction title; null if none. */
    private String directionTagOf(FavoriteItem favoriteItem) {
        Cursor directionCursor = context.getContentResolver().query(BusContract.DirectionsTable.contentUri, null,
                "direction_route_tag=? AND direction_title=?", new String[] {favoriteItem.routeTag, favoriteItem.direction}, null);
        String directionTag = directionCursor.moveToFirst()
                ? directionCursor.getString(directionCursor.getColumnIndex("direction_tag")) : null;
        directionCursor.close();
        return directionTag;
    }

    /**
     * Allows dragging up and down; swipe flags are 0, so cards are never swiped away.
     */
    class ItemMoveCallback extends ItemTouchHelper.SimpleCallback {
        public ItemMoveCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            final int from = source.getAdapterPosition();
            final int to = target.getAdapterPosition();

            final FavoriteItem sourceItem = items.get(from);

            items.remove(from);
            items.add(to, sourceItem);

            notifyItemMoved(from, to);

            // The listener receives each single step of a drag, so it can store the new order.
            if (moveListener != null) {
                moveListener.onItemMoved(from, to);
            }

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // do nothing.
        }
    }

    /**
     * Looks up the card's views once per holder so binding only sets their contents.
     */
    public static class PredictionViewHolder extends RecyclerView.ViewHolder {
        View container;
        public TextView stopText;
        public TextView routeText;

        public TextView predictionText;
        public TextView predictionSecondaryText;
        public TextView noPredictionText;
        public TextView directionText;
        public TextView arrivesInText;
        public ImageButton moreButton;
        public View banner;

        public PredictionViewHolder(View view) {
            super(view);
            routeText = view.findViewById(R.id.route);
            stopText = view.findViewById(R.id.stop);
            directionText = view.findViewById(R.id.direction);
            predictionText = view.findViewById(R.id.prediction);
            predictionSecondaryText = view.findViewById(R.id.predictionSecondary);
            noPredictionText = view.findViewById(R.id.noPredictionLabel);
            arrivesInText = view.findViewById(R.id.arrives_in_tv);
            banner = view.findViewById(R.id.v_banner);

            moreButton = view.findViewById(R.id.ib_more);

            container = view.findViewById(R.id.rl_container);
        }
    }

    /**
     * One card's data; colours are stored as "#RRGGBB" strings for Color.parseColor, and
     * predictions must not be null when bound.
     */
    public class FavoriteItem {
        public String stopTitle;
        public String stopTag;
        public String routeTitle;
        public String routeTag;
        public String direction;
        public List<Arrival> predictions;
        public String predictionText;
        public int sequence;
        public String textColor;
        public String backgroundColor;
    }

    /**
     * Told whenever a removal snackbar closes, whether or not it was undone.
     */
    public interface DismissListener {
        void onDismissed();
    }

    public interface MoveListener {
        void onItemMoved(int oldPosition, int newPosition);
    }

}
