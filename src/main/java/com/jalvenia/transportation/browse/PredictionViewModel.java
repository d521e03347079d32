/*
 * Holds the display state for one prediction card. It has observable title, subtitle, description,
 * loading and favorite fields, plus a list of Predictions, and only the first element of that list
 * drives the derived texts. Getters split that first element's arrivals into three texts: a status
 * phrase, a summary of the first arrival, and a list of the remaining arrivals. setPredictions
 * swaps the list and calls notifyChange, so every getter-based binding is recomputed, while
 * setIconColor notifies a single property id.
 */
package com.jalvenia.transportation.browse;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.transit.Arrival;
import app.transit.Predictions;
import app.util2.PredictionFormatter;
import app.util2.ShapeHelper;
import app.util2.TextHelper;

import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;
import java.util.List;

public class PredictionViewModel extends BaseObservable {
    public interface ActionListener {
        void onFavoriteButtonClicked();

        void onMapButtonClicked();

        void onScheduleButtonClicked();
    }

    public final ObservableField title = new ObservableField();
    public final ObservableField subtitle = new ObservableField();
    public final ObservableField description = new ObservableField();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean favorite = new ObservableBoolean();
    /**
     * setPredictions replaces null with an empty list, so after any call this is never null; every
     * getter calls isEmpty on it without a null check.
     */
    public List predictions = new ArrayList();

    private int iconColor;

    /**
     * There are three outcomes. No list entry, or no arrivals, gives the no-predictions text.
     * Otherwise the first arrival's getDeparting() decides, and only the exact string "true"
     * selects the departs text, so null or "TRUE" give the arrives text.
     */
    public String getStatusText(Context context) {
        if (predictions.isEmpty()) {
            return context.getString(R.string.no_predictions_at_this_time);
        } else {
            Predictions predictions = (Predictions) this.predictions.get(0);
            if (predictions.getArrivals() == null || predictions.getArrivals().isEmpty()) {
                return context.getString(R.string.no_predictions_at_this_time);
            } else {
                if ("true".equals(((Arrival) predictions.getArrivals().get(0)).getDeparting())) {
                    return context.getString(R.string.departs_in_text);
                } else {
                    return context.getString(R.string.arrives_in_text);
                }
            }
        }
    }

    public String getPredictionSummary() {
        if (predictions.isEmpty()) {
            return "";
        } else {
            Predictions predictions = (Predictions) this.predictions.get(0);
            if (predictions.getArrivals() == null || predictions.getArrivals().isEmpty()) {
                return "";
            } else {
                // subList(0, 1) formats the first arrival only; getMorePredictionsText covers the
                // rest.
                return PredictionFormatter.formatPredictions(predictions.getArrivals().subList(0, 1));
            }
        }
    }

    public Drawable getIcon() {
        return ShapeHelper.createCircleDrawable(iconColor);
    }

    public String getMorePredictionsText() {
        if (predictions.isEmpty()) {
            return "";
        } else {
            Predictions predictions = (Predictions) this.predictions.get(0);
            // Example: arrivals [a, b, c] give ", " followed by the formatted [b, c]. With a
            // single arrival there is nothing more, so the result is empty.
            if (predictions.getArrivals() != null && predictions.getArrivals().size() > 1) {
                return ", " + PredictionFormatter.formatPredictions(predictions.getArrivals().subList(1, predictions.getArrivals().size()));
            } else {
                return "";
            }
        }
    }

    public boolean hasPredictions() {
        // Same condition under which getStatusText and getPredictionSummary report real arrivals
        // rather than the empty case.
        return !predictions.isEmpty() && ((Predictions) predictions.get(0)).getArrivals() != null && !((Predictions) predictions.get(0)).getArrivals().isEmpty();
    }

    public void setDescription(String rawTitle, String simpleTitle) {
        description.set(TextHelper.preferFirst(rawTitle, simpleTitle));
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        // Notifies property id 14 rather than every property. getIcon creates a new circle
        // drawable from iconColor each time it is called.
        notifyPropertyChanged(14);
    }

    public void setPredictions(List predictions) {
        // The caller's list is kept by reference, not copied, so later changes to it appear on the
        // next rebind.
        this.predictions = predictions;
        if (predictions == null)
            this.predictions = new ArrayList();

        // notifyChange refreshes every binding, since all the derived getters read this list.
        notifyChange();
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
    }
}
