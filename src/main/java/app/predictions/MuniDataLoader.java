/*
 * Fetches Muni predictions and copies Muni route, direction and stop data into the content
 * provider. The three load methods run a MuniApi call synchronously and turn each list of
 * MuniPredictionResponse into a Predictions: route, direction and stop fields come from the list's
 * first element and arrivals from PredictionLoader.toArrivalInfos. saveRoutes writes route rows.
 * saveRouteDirections writes direction rows, stop-to-direction mappings with sequence numbers and
 * per-route stop rows, then notifies the affected URIs. Direction tags are the response's
 * shape_id.
 */
package app.predictions;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jalvenia.transportation.infra.network.responses.muni.MuniDirectionResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniPredictionResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniRouteResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniStopResponse;

import transit.data.BusContract;
import app.transit.Predictions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class MuniDataLoader {

    private static final java.lang.String TAG = "MuniDataLoader";

    /**
     * Returns null when isSuccessful() is false, when the body is null or empty, or when an IOException
     * occurs. Empty inner lists are skipped, so the returned list can be empty.
     */
    public static List<Predictions> loadStopPredictions(String stopTag, MuniApi api) {
        // The Authorization value is built for each request; the call is created outside the try,
        // so only execute() is covered by the IOException handler.
        final Call<List<List<MuniPredictionResponse>>> loader = api.fetchAllPredictionsForStop(stopTag, buildAuthToken());
        List<Predictions> result = new ArrayList<>();
        try {
            final Response<List<List<MuniPredictionResponse>>> res = loader.execute();
            if (res.isSuccessful()) {
                List<List<MuniPredictionResponse>> loadResult = res.body();
                if (loadResult == null || loadResult.isEmpty()) {
                    return null;
                }

                // Only the first element of each inner list supplies the names; the whole list is
                // copied into a new ArrayList before conversion to arrivals.
                for (List<MuniPredictionResponse> predictionResponseList: loadResult) {
                    if (predictionResponseList.isEmpty()) {
                        continue;
                    }

                    Predictions prediction = new Predictions();
                    result.add(prediction);
                    MuniPredictionResponse predictionResponse = predictionResponseList.get(0);
                    prediction.setDirectionTitle(predictionResponse.direction_name);
                    prediction.setRouteTag(predictionResponse.route_id);
                    prediction.setRouteTitle(predictionResponse.route_short_name);
                    prediction.setStopTag(predictionResponse.stop_id);
                    prediction.setStopTitle(predictionResponse.stop_name);
                    prediction.setArrivals(
                            PredictionLoader.toArrivalInfos(new ArrayList<>(predictionResponseList)));
                }

                return result;
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Authorization header value for the Muni API. */
    public static String buildAuthToken() {
        return "YOUR_MUNI_API_TOKEN";
    }

    /**
     * The arrays must have at least as many entries as there are inner lists, or indexing throws.
     * When isSuccessful() is false or an IOException occurs, an empty list is returned rather than null. A
     * null or empty body gives null.
     */
    public static List<Predictions> loadMultiStopPredictions(
            List<String> routeIds, List<String> stopIds, List<String> directions,
            String[] routeTitles, String[] directionTitles, String[] stopTitles, MuniApi api) {

        final Call<List<List<MuniPredictionResponse>>> loader = api.fetchMultiStopPredictions(
                routeIds, stopIds, directions, buildAuthToken());

        List<Predictions> result = new ArrayList<>();
        try {
            final Response<List<List<MuniPredictionResponse>>> res = loader.execute();
            if (res.isSuccessful()) {
                List<List<MuniPredictionResponse>> loadResult = res.body();

                if (loadResult == null || loadResult.isEmpty()) {
                    return null;
                }

                // i tracks the position of the inner list so that an empty answer can be labelled
                // from the request at the same index; e.g. with stops A and B requested, an empty
                // second inner list gives a Predictions with stopTag B and no arrivals.
                int i = 0;
                for (List<MuniPredictionResponse> predictionResponseList: loadResult) {
                    Predictions prediction = new Predictions();
                    result.add(prediction);
                    List arrivalInfoList;
                    if (predictionResponseList.isEmpty()) {
                        // No predictions: fall back to the requested route and stop.
                        prediction.setDirectionTitle(directionTitles[i]);
                        prediction.setRouteTag(routeIds.get(i));
                        prediction.setRouteTitle(routeTitles[i]);
                        prediction.setStopTag(stopIds.get(i));
                        prediction.setStopTitle(stopTitles[i]);
                        arrivalInfoList = new ArrayList<>();
                    } else {
                        MuniPredictionResponse predictionResponse =
                                predictionResponseList.get(0);
                        prediction.setDirectionTitle(predictionResponse.direction_name);
                        prediction.setRouteTag(predictionResponse.route_id);
                        prediction.setRouteTitle(predictionResponse.route_short_name);
                        prediction.setStopTag(predictionResponse.stop_id);
                        prediction.setStopTitle(predictionResponse.stop_name);
                        arrivalInfoList = PredictionLoader.toArrivalInfos(
                                new ArrayList<>(predictionResponseList));
                    }
                    // Every inner list yields one Predictions, empty or not, so the result has one
                    // entry per inner list in reply order.
                    prediction.setArrivals(arrivalInfoList);
                    i++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * On success this always returns exactly one entry, even with no arrivals. It returns null
     * when isSuccessful() is false, when the body is null, or when an IOException occurs.
     */
    public static List<Predictions> loadStopPrediction(
            String routeTag, String stopTag, int stopSequence,
            String routeTitle, String directionTitle, String stopTitle, MuniApi api) {

        // stopSequence is sent as its decimal string, e.g. 7 becomes "7".
        final Call<List<MuniPredictionResponse>> loader = api.fetchStopPredictions(
                routeTag, stopTag, String.valueOf(stopSequence), buildAuthToken());

        List<Predictions> result = new ArrayList<>();
        try {
            final Response<List<MuniPredictionResponse>> res = loader.execute();
            if (res.isSuccessful()) {
                List<MuniPredictionResponse> responseList = res.body();

                if (responseList == null) {
                    return null;
                }

                Predictions prediction = new Predictions();
                // An empty reply is labelled from the caller's tags and titles, so the stop still
                // appears with no arrivals.
                if (responseList.isEmpty()) {
                    prediction.setDirectionTitle(directionTitle);
                    prediction.setRouteTag(routeTag);
                    prediction.setRouteTitle(routeTitle);
                    prediction.setStopTag(stopTag);
                    prediction.setStopTitle(stopTitle);
                    prediction.setArrivals(new ArrayList<>());
                    result.add(prediction);
                    return result;
                }

                // When predictions exist, the names come from the first reply element rather than
                // from the arguments.
                MuniPredictionResponse predictionResponse = responseList.get(0);
                result.add(prediction);
                prediction.setDirectionTitle(predictionResponse.direction_name);
                prediction.setRouteTag(predictionResponse.route_id);
                prediction.setRouteTitle(predictionResponse.route_short_name);
                prediction.setStopTag(predictionResponse.stop_id);
                prediction.setStopTitle(predictionResponse.stop_name);
                prediction.setArrivals(
                        PredictionLoader.toArrivalInfos(new ArrayList<>(responseList)));

                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * routeTag is placed in the routes/ segment of every URI here and is stored as stop_route_tag
     * by saveRouteStops.
     */
    public static void saveRouteDirections(Context context, String routeTag, Call call) {
        try {
            final Response<List<MuniDirectionResponse>> res = call.execute();
            if (!res.isSuccessful()) {
                return;
            }

            List<MuniDirectionResponse> directionResponseList = res.body();

            // saveDirectionStops writes every direction row and its stop mappings before the loop
            // below writes stop rows for any direction.
            saveDirectionStops(context, directionResponseList);

            for (MuniDirectionResponse directionResponse: directionResponseList) {
                // Each direction's stops are bulk-inserted under routeTag, so a stop served by two
                // directions is sent twice.
                saveRouteStops(context, directionResponse.stops, routeTag);
                // The stop URI is keyed by shape_id and uses the routeTag argument, not the
                // response's route_id.
                Uri dirUri = Uri.withAppendedPath(BusContract.StopsTable.contentUri,
                        "directions/" + directionResponse.shape_id + "/routes" + "/" + routeTag);
                context.getContentResolver().notifyChange(dirUri, null);
                Log.d("RouteDataIntentService", "Route Config - Notify URI Change for "
                        + dirUri.toString());
            }

            // The route's directions URI is notified once, after all directions and stops have
            // been written.
            Uri dirUri = Uri.withAppendedPath(BusContract.DirectionsTable.contentUri,
                    "routes" + "/" + routeTag);
            context.getContentResolver().notifyChange(dirUri, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row's title is route_long_name, with no short-name fallback as in
     * MbtaDataLoader.saveRoutes; all rows go in one bulkInsert followed by one notifyChange.
     */
    public static void saveRoutes(Context context, Call call) {
        try {
            final Response<List<MuniRouteResponse>> res = call.execute();
            if (!res.isSuccessful()) {
                return;
            }
            List<ContentValues> routeValuesList = new ArrayList<>();
            List<MuniRouteResponse> responseList = res.body();

            for (MuniRouteResponse result : responseList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("tag", result.route_id);
                contentValues.put("title", result.route_long_name);
                contentValues.put("color", result.route_color);
                // The opposite color is always white.
                contentValues.put("opposite_color", "FFFFFF");
                routeValuesList.add(contentValues);
            }

            context.getContentResolver().bulkInsert(BusContract.RoutesTable.contentUri, routeValuesList.toArray(new ContentValues[routeValuesList.size()]));

            context.getContentResolver().notifyChange(BusContract.RoutesTable.contentUri, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each direction, inserts one direction row, then its stop mappings, then notifies that
     * direction's stop URI. shape_id is the direction tag, trip_headsign the direction_name and
     * direction_name the title; e.g. headsign "Harbor" and direction name "Outbound" store name
     * "Harbor" and title "Outbound".
     */
    private static void saveDirectionStops(Context context, List<MuniDirectionResponse> directions) {
        for (MuniDirectionResponse direction: directions) {
            final String name = direction.trip_headsign;
            final String dirTag = direction.shape_id;
            final String routeTag = direction.route_id;
            final String title = direction.direction_name;
            Uri dirUri = null;
            try {
                // The insert URI carries the URL-encoded shape_id and the reply's route_id; UTF-8
                // is always supported, so the catch is not expected to run.
                dirUri = Uri.withAppendedPath(BusContract.DirectionsTable.contentUri,
                        URLEncoder.encode(dirTag, "UTF-8") + "/routes" + "/" + routeTag);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("Couldn't encode " + title);
            }
            ContentValues cv = new ContentValues();
            cv.put("direction_name", name);
            cv.put("direction_route_tag", routeTag);
            cv.put("direction_tag", dirTag);
            cv.put("direction_title", title);
            cv.put("direction_ui_column", "true");
            context.getContentResolver().insert(dirUri, cv);

            saveStopsForDirection(context, dirTag, direction.stops);

            dirUri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, "directions/" + dirTag + "/routes" + "/" + routeTag);
            context.getContentResolver().notifyChange(dirUri, null);
        }
    }

    private static void saveStopsForDirection(Context context, String dirTag, List<MuniStopResponse> stops) {

        List<ContentValues> toInsert = new ArrayList<>();
        for (MuniStopResponse stop : stops) {
            final String sTag = stop.stop_id;
            ContentValues cva = new ContentValues();
            cva.put("stop_tag", sTag);
            cva.put("direction_tag", dirTag);
            // stop_order comes from the reply's stop_sequence, not from the list position as in
            // MbtaDataLoader.saveStops.
            cva.put("stop_order", Integer.valueOf(stop.stop_sequence));
            toInsert.add(cva);
        }
        context.getContentResolver().bulkInsert(BusContract.DirMappingTable.contentUri, toInsert.toArray(new ContentValues[toInsert.size()]));
    }

    /**
     * Uses the same row layout as MbtaDataLoader.saveRouteStops: stop_order and favorite 0, empty
     * stop_id and direction_title, and coordinates as strings, e.g. latitude 37.7 becomes "37.7".
     */
    private static void saveRouteStops(Context context, List<MuniStopResponse> stops, String routeTag) {
        ContentValues[] contentValuesArray = new ContentValues[stops.size()];

        Integer zero = 0;
        for (int i = 0; i < stops.size(); i++) {
            MuniStopResponse stop = stops.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("stop_route_tag", routeTag);
            contentValues.put("stop_tag", stop.stop_id);
            contentValues.put("stop_title", stop.stop_name);
            contentValues.put("stop_id", "");
            contentValues.put("stop_latitude", String.valueOf(stop.stop_lat));
            contentValues.put("stop_longitude", String.valueOf(stop.stop_lon));
            contentValues.put("stop_order", zero);
            contentValues.put("favorite", zero);
            contentValues.put("direction_title", "");
            contentValuesArray[i] = contentValues;
        }

        Uri uri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, "routes" + "/" + routeTag);
        Log.d(TAG, "Stop collection uri: " + uri.toString());
        // The inserted count is only logged; nothing checks it.
        int result = context.getContentResolver().bulkInsert(uri, contentValuesArray);
        Log.d(TAG, "Bulk Insert Stop Status: " + result);
    }
}
