package filters;

import app.predictions.PredictionLoader;
import app.transit.Predictions;

import com.jalvenia.transportation.infra.network.responses.actransit.ActransitPrediction;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sorts AC Transit predictions into the Predictions layout the lists read: routeTag holds the
 * direction, directionTag the route id, directionTitle the route name, stopName the stop id and
 * stopTag the stop name.
 */
public abstract class PredictionFilter {

  /**
   * Gives each placeholder the arrivals whose stop id equals its stopTitle and whose route equals
   * its directionTag; returns the placeholders in their order.
   */
  public static List filterForMultiStops(Set<ActransitPrediction> predictions, List placeholders) {
    for (Predictions entry : (List<Predictions>) placeholders) {
      List<ActransitPrediction> matching = new ArrayList<>();
      for (ActransitPrediction prediction : predictions) {
        if (prediction.stopId.equals(entry.getStopTitle()) && prediction.routeId.equals(entry.getDirectionTag())) {
          matching.add(prediction);
        }
      }
      entry.setArrivals(toArrivals(matching));
    }
    return placeholders;
  }

  /**
   * One entry per route and direction at the stop, in the order they first appear.
   */
  public static List filterForStop(Set<ActransitPrediction> predictions, String stopId, String stopTag) {
    Map<String, List<ActransitPrediction>> groups = new LinkedHashMap<>();
    for (ActransitPrediction prediction : predictions) {
      String key = prediction.routeId + "|" + prediction.directionTitle;
      if (!groups.containsKey(key)) {
        groups.put(key, new ArrayList<>());
      }
      groups.get(key).add(prediction);
    }
    List results = new ArrayList<>();
    for (List<ActransitPrediction> group : groups.values()) {
      ActransitPrediction first = group.get(0);
      Predictions entry = new Predictions();
      entry.setRouteTag(first.directionTitle);
      entry.setDirectionTag(first.routeId);
      entry.setDirectionTitle(first.routeName);
      entry.setStopName(first.stopId);
      entry.setStopTag(first.stopName);
      entry.setArrivals(toArrivals(group));
      results.add(entry);
    }
    return results;
  }

  private static List toArrivals(List<ActransitPrediction> predictions) {
    List<PredictionLoader.ArrivalTimes> times = new ArrayList<>();
    for (final ActransitPrediction prediction : predictions) {
      times.add(new PredictionLoader.ArrivalTimes() {
        @Override
        public Date getArrivalTime() {
          return prediction.predictionTime;
        }

        @Override
        public Date getDepartureTime() {
          return null;
        }
      });
    }
    return PredictionLoader.toArrivalInfos(times);
  }
}
