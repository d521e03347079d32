/*
 * Presents one route and stop's arrivals to data binding. The route title and stop name are fixed
 * at construction, while the headline is observable. Predictions arrive later through
 * setPredictions, whose notifyChange makes bound views re-read every getter, and the first arrival
 * and the rest are formatted apart.
 */
package app.transit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.jalvenia.transportation.mbta.R;

import app.util2.PredictionFormatter;
import app.util2.ShapeHelper;
import app.util2.TextHelper;
import androidx.core.content.ContextCompat;

public class ArrivalViewModel extends BaseObservable {

    public final String routeTitle;
    public ObservableField<String> headline = new ObservableField<>();

    public final String stopName;

    public Predictions predictions;

    public ArrivalViewModel(String routeTitle, String stopName, String headline){
        this.routeTitle = routeTitle;
        this.stopName = TextHelper.identity(stopName);
        this.headline.set(headline);
    }

    public String getFirstArrival(){
        if(predictions != null && !predictions.getArrivals().isEmpty()){
            // subList(0, 1) hands the formatter a one-element list holding only the first arrival.
            return PredictionFormatter.formatPredictions(predictions.getArrivals().subList(0,1));
        }

        return "";
    }

    public Drawable getBackground(Context context){
        return ShapeHelper.createCircleDrawable(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public String getRemainingArrivals(){
        if(predictions != null && !predictions.getArrivals().isEmpty() && predictions.getArrivals().size() > 1){
            // The leading comma lets this text follow getFirstArrival directly; with three
            // arrivals it formats indexes 1 and 2, and with one or none it returns an empty
            // string.
            return ", " + PredictionFormatter.formatPredictions(predictions.getArrivals().subList(1, predictions.getArrivals().size()));
        }

        return "";
    }

    public boolean isFirstDeparting(){
        // False when predictions is null or has no arrivals; otherwise true only when the first
        // arrival's departing string equals exactly "true".
        return predictions != null && !predictions.getArrivals().isEmpty() && "true".equals(((Arrival) predictions.getArrivals().get(0)).getDeparting());
    }

    public void setPredictions(Predictions predictions){
        this.predictions = predictions;

        // update all binded resources
        notifyChange();
    }
}
