/*
 * Copies MBTA route and stop responses into the content provider through BusContract URIs.
 * saveRoutes runs a route call, bulk-inserts one row per route, then writes each route's
 * directions, tagged as route id plus "_" plus direction index. saveRouteConfig runs an outbound
 * and an inbound stop call, maps each direction's stops in order, stores the combined stop rows
 * for the route and then notifies the per-direction stop URIs. The shared "_0"/"_1" tags tie stop
 * mappings to the directions written by saveRoutes. execute() blocks, so these methods belong on a
 * background thread.
 */
package app.predictions;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalvenia.transportation.infra.network.responses.mbta.MbtaResponse;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaRouteIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaStopIncludeInfo;

import transit.data.BusContract;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Static helpers that copy MBTA route and stop responses into the content provider. A response for
 * which isSuccessful() is false writes nothing, and an IOException is only printed.
 */
public abstract class MbtaDataLoader {

    private static final String TAG = "MbtaDataLoader";

    /**
     * The raw Call is taken to be an MbtaApi.fetchRoutes call; its response is assigned unchecked
     * to that body type.
     */
    public static void saveRoutes(Context context, Call call) {
        try {
            final Response<MbtaResponse<List<MbtaRouteIncludeInfo>>> res = call.execute();
            if (!res.isSuccessful()) {
                return;
            }
            List<ContentValues> routeValuesList = new ArrayList<>();
            MbtaResponse<List<MbtaRouteIncludeInfo>> responseList = res.body();
            for (MbtaRouteIncludeInfo result : responseList.data) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("tag", result.id);
                // Title prefers short_name and falls back to long_name when short_name is null or
                // empty; e.g. short_name "" and long_name "Harbor Loop" stores "Harbor Loop".
                contentValues.put("title",
                        TextUtils.isEmpty(result.attributes.short_name) ? result.attributes.long_name
                                : result.attributes.short_name);
                contentValues.put("color", result.attributes.color);
                contentValues.put("opposite_color", result.attributes.text_color);
                routeValuesList.add(contentValues);
            }

            // All route rows go in one bulkInsert followed by one notifyChange, so observers of
            // the routes URI refresh once rather than once per row.
            context.getContentResolver().bulkInsert(BusContract.RoutesTable.contentUri, routeValuesList.toArray(new ContentValues[routeValuesList.size()]));
            context.getContentResolver().notifyChange(BusContract.RoutesTable.contentUri, null);
            saveDirections(context, responseList.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both calls run before either result is checked; if either is unsuccessful nothing is
     * written, so this method never stores stops for only one direction.
     */
    public static void saveRouteConfig(Context context, String routeTag, Call outBoundCall, Call inBoundCall) {
        try {
            final Response<MbtaResponse<List<MbtaStopIncludeInfo>>> res0 = outBoundCall.execute();
            final Response<MbtaResponse<List<MbtaStopIncludeInfo>>> res1 = inBoundCall.execute();
            if (res0.isSuccessful() && res1.isSuccessful()) {
                List<MbtaStopIncludeInfo> outboundStops = res0.body().data;
                List<MbtaStopIncludeInfo> inboundStops = res1.body().data;

                // The suffixes 0 and 1 match the tags saveDirections builds, so outBoundCall must
                // fetch direction index 0 and inBoundCall index 1; for route "X" the mappings go
                // under "X_0" and "X_1".
                saveStops(context, routeTag + "_" + 0, outboundStops);
                saveStops(context, routeTag + "_" + 1, inboundStops);

                // Outbound stops come first, and a stop served in both directions appears twice in
                // the list passed to saveRouteStops.
                List<MbtaStopIncludeInfo> routeStops = new ArrayList<>();
                routeStops.addAll(outboundStops);
                routeStops.addAll(inboundStops);

                saveRouteStops(context, routeStops, routeTag);

                // Notifications come after all inserts, one for each direction's stop URI; only
                // the second URI is logged.
                Uri dirUri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, "directions/" + routeTag + "_" + 0 + "/routes" + "/" + routeTag);
                context.getContentResolver().notifyChange(dirUri, null);
                dirUri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, "directions/" + routeTag + "_" + 1 + "/routes" + "/" + routeTag);
                context.getContentResolver().notifyChange(dirUri, null);
                Log.d("RouteDataIntentService", "Route Config - Notify URI Change for "
                        + dirUri.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks direction_names by index and reads direction_destinations with the same index, so that
     * list needs at least as many entries, or get(i) throws IndexOutOfBoundsException.
     */
    private static void saveDirections(Context context, List<MbtaRouteIncludeInfo> routes) {
        for (MbtaRouteIncludeInfo route: routes) {
            for (int i = 0; i < route.attributes.direction_names.size(); i++) {
                String directionName = route.attributes.direction_names.get(i);
                // e.g. route "X" with names ["Outbound", "Inbound"] and destinations ["Harbor",
                // "Hill"] gives tags "X_0" and "X_1" and titles "Outbound to Harbor" and "Inbound
                // to Hill".
                String directionTag = route.id + "_" + i;
                String routeTag = route.id;
                String destinationName = route.attributes.direction_destinations.get(i);
                Uri dirUri = null;
                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to run.
                    dirUri = Uri.withAppendedPath(BusContract.DirectionsTable.contentUri,
                            URLEncoder.encode(directionTag, "UTF-8") + "/routes" + "/" + routeTag);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalArgumentException("Couldn't encode " + destinationName);
                }
                ContentValues cv = new ContentValues();
                cv.put("direction_name", directionName);
                cv.put("direction_route_tag", routeTag);
                cv.put("direction_tag", directionTag);
                cv.put("direction_title",
                        directionName + " to " + destinationName);
                cv.put("direction_ui_column", "true");
                context.getContentResolver().insert(dirUri, cv);
                // Notifies the stop URI for this direction and route, the same URI form that
                // saveRouteConfig notifies after saving stops.
                dirUri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, "directions/" + directionTag + "/routes" + "/" + routeTag);
                context.getContentResolver().notifyChange(dirUri, null);
            }
        }
    }

    /**
     * Writes one mapping row per stop linking it to dirTag; stop_order is the stop's position in
     * the response, so the first stop gets 0, the next 1, and an empty list gives an empty
     * bulkInsert.
     */
    private static void saveStops(Context context, String dirTag, List<MbtaStopIncludeInfo> stops) {
        List<ContentValues> toInsert = new ArrayList<>();
        for (int i = 0; i < stops.size(); i ++) {
            MbtaStopIncludeInfo stop = stops.get(i);
            final String sTag = stop.id;
            ContentValues cva = new ContentValues();
            cva.put("stop_tag", sTag);
            cva.put("direction_tag", dirTag);
            cva.put("stop_order", i);
            toInsert.add(cva);
        }
        context.getContentResolver().bulkInsert(BusContract.DirMappingTable.contentUri, toInsert.toArray(new ContentValues[toInsert.size()]));
    }



    /**
     * Builds full stop rows for the route with stop_order and favorite 0 and empty stop_id and
     * direction_title; the sequence is kept in the mapping rows from saveStops, and coordinates
     * are stored as strings.
     */
    private static void saveRouteStops(Context context, List<MbtaStopIncludeInfo> stops, String routeTag) {
        ContentValues[] contentValuesArray = new ContentValues[stops.size()];

        Integer zero = 0;
        for (int i = 0; i < stops.size(); i++) {
            MbtaStopIncludeInfo stop = stops.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("stop_route_tag", routeTag);
            contentValues.put("stop_tag", stop.id);
            contentValues.put("stop_title", stop.attributes.name);
            contentValues.put("stop_id", "");
            contentValues.put("stop_latitude", String.valueOf(stop.attributes.latitude));
            contentValues.put("stop_longitude", String.valueOf(stop.attributes.longitude));
            contentValues.put("stop_order", zero);
            contentValues.put("favorite", zero);
            contentValues.put("direction_title", "");
            contentValuesArray[i] = contentValues;
        }

        // Rows go through the route-scoped routes/<routeTag> path under the stops URI; the count
        // bulkInsert returns is only logged.
        Uri uri = Uri.withAppendedPath(BusContract.StopsTable.contentUri, "routes" + "/" + routeTag);
        Log.d(TAG, "Stop collection uri: " + uri.toString());
        int result = context.getContentResolver().bulkInsert(uri, contentValuesArray);
        Log.d(TAG, "Bulk Insert Stop Status: " + result);
    }
}
