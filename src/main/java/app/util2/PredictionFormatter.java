/*
 * Turns a list of arrivals into one short line, soonest first. formatPredictions sorts through
 * sortPredictions, then writes each arrival as seconds or minutes, separated by commas.
 */
package app.util2;

import app.transit.Arrival;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PredictionFormatter {
    public static String formatPredictions(List<Arrival> predictions) {
        // Null and empty input both give a fixed message instead of an empty string.
        if (predictions == null || predictions.size() == 0) {
            return "No predictions at this time.";
        }
        StringBuilder sb = new StringBuilder("");
        int i = 0;
        for (Arrival arrival : sortPredictions(predictions)) {
            if (i != 0) {
                sb.append(", ");
            }
            // Under 60 seconds shows the seconds value, otherwise the minutes value: seconds 45,
            // and seconds 130 whose minutes reads 2, give "45s, 2m".
            if (Integer.parseInt(arrival.getSeconds()) < 60) {
                sb.append(arrival.getSeconds()).append("s");
            } else {
                sb.append(arrival.getMinutes()).append("m");
            }
            i++;
        }
        return sb.toString();
    }

    public static List<Arrival> sortPredictions(List<Arrival> predictions) {
        // Sorts a copy, so the caller's list keeps its order.
        List<Arrival> arrivals = new ArrayList<Arrival>();
        arrivals.addAll(predictions);
        Collections.sort(
                arrivals,
                new Comparator<Arrival>() {
                    @Override
                    public int compare(Arrival first, Arrival second) {
                        // Seconds are parsed from strings on each comparison; the sort is stable,
                        // so equal seconds keep their input order.
                        if (Integer.parseInt(first.getSeconds()) > Integer.parseInt(second.getSeconds())) {
                            return 1;
                        } else if (Integer.parseInt(first.getSeconds())
                                < Integer.parseInt(second.getSeconds())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
        );
        return arrivals;
    }
}
