/*
 * Downloads transit route data as XML over HTTP and writes it into the app's content provider
 * through the Context's ContentResolver. loadRouteList stores a tag and title row for each route
 * of an agency; loadRouteConfig fetches one route's detail and writes the route row, stops,
 * directions with their stop order, and path points, then notifies observers and records the
 * download; loadRoutePath writes only the path points. Each public method follows the same
 * sequence: fetch, require the fetcher status "success", parse, require the parser status
 * "success", then write. A failed check ends the method without writing anything.
 */
package app.predictions;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.transit.Direction;
import app.transit.RoutePath;
import app.transit.PathPoint;
import app.transit.Route;
import app.transit.Stop;
import app.transit.parser.RouteDetailParser;
import app.transit.parser.RouteListParser;

import transit.data.BusContract;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract with only static members, so it is used as a set of static routines rather than
 * instantiated directly.
 */
public abstract class RouteDataSync {

    private static final String TAG = "RouteDataSync";

    public static void loadRouteConfig(Context context, String agencySlug, String routeTag) {
        // The flag is fixed to true, so the query always ends with "&verbose".
        boolean returnAllStops = true;

        // The route tag is percent-encoded with Uri.encode, for example "N Owl" becomes "N%20Owl",
        // while the agency slug is inserted as given.
        String queryURL = "?command=routeConfig" +
                "&a=" + agencySlug + "&" +
                "r=" + Uri.encode(routeTag) +
                (returnAllStops ? "&verbose" : "");

        final HttpFetcher hf = new HttpFetcher(URI.create("https://retro.umoiq.com/service/publicXMLFeed" + queryURL));
        final String xmlDoc = hf.fetch();

        try{
            // Any status other than "success" skips parsing and all writes.
            if(hf.getStatus().equals("success")) {
                // getBytes uses the platform default charset to turn the fetched text back into
                // bytes for the parser.
                ByteArrayInputStream in = new ByteArrayInputStream(xmlDoc.getBytes());

                RouteDetailParser parser = new RouteDetailParser(in);
                parser.parse();

                if(parser.getStatus().equals("success")){
                    Route route = parser.getRoute();

                    Log.d(TAG, "[ route : " + route.getTag() + ", title : " + route.getTitle() + " ]");

                    // The tag keys every URI and row written below, so a missing or empty tag
                    // returns before any write; the debug log above still runs.
                    if (route.getTag() == null || "".equals(route.getTag())) {
                        Log.e(TAG, "Route doesn't have a tag: " + route.toString());
                        return;
                    }

                    // The route row is updated first, then stops, directions and path points are
                    // written; the change notification and the stats row come only after all four.
                    updateRoute(context, route);

                    insertStops(context, route);

                    insertDirections(context, route);

                    insertPathSegments(context, route);

                    Uri uri = BusContract.DirectionsTable.contentUri.withAppendedPath(
                            BusContract.DirectionsTable.contentUri, "routes/" + route.getTag());
                    // The stats row below is keyed by the routeTag argument, not by the parsed
                    // route's tag.
                    context.getContentResolver().notifyChange(uri, null);

                    // Insert new downloaded route
                    markRouteDownloaded(context, routeTag);
                }
            }
        }catch(XmlPullParserException e){
            // The XmlPullParserException can only come from building or running the parser, which
            // happens before any write, so a parse failure leaves stored data unchanged and is
            // only printed.
            e.printStackTrace();
        }
    }

    /**
     * Stores only the route's path from the feed's routeConfig, for agencies whose stops and
     * directions come from another API.
     */
    public static void loadRoutePath(Context context, String agencySlug, String routeTag) {
        // Without "&verbose" in the query, only the path from this response is used, and the
        // route's stops and directions are not written.
        final HttpFetcher hf = new HttpFetcher(URI.create("https://retro.umoiq.com/service/publicXMLFeed"
                + "?command=routeConfig&a=" + agencySlug + "&r=" + Uri.encode(routeTag)));
        final String xmlDoc = hf.fetch();
        try {
            if ("success".equals(hf.getStatus())) {
                RouteDetailParser parser = new RouteDetailParser(new ByteArrayInputStream(xmlDoc.getBytes()));
                parser.parse();
                if ("success".equals(parser.getStatus())) {
                    // No tag check, change notification or stats row follows here, and a route
                    // without path points writes nothing.
                    insertPathSegments(context, parser.getRoute());
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    public static void loadRouteList(Context context, String agencySlug) {
        //Build the query URL
        String queryURL = "?command=routeList" +
                "&a=" + agencySlug;

        final HttpFetcher hf = new HttpFetcher(URI.create("https://retro.umoiq.com/service/publicXMLFeed" + queryURL));
        final String xmlDoc = hf.fetch();
        
        try{
            //Ensure we connected successfully
            if("success".equals(hf.getStatus())) {
                ByteArrayInputStream in = new ByteArrayInputStream(xmlDoc.getBytes());

                //Parse the resulting XML
                RouteListParser parser = new RouteListParser(in);
                parser.parse();

                if("success".equals(parser.getStatus())) {
                    final List<Route> routeList = parser.getRoutes();

                    // Only tag and title are stored per route; colors and bounds are filled in
                    // later by updateRoute when a route's config is loaded.
                    List<ContentValues> routeInserts = new ArrayList<>();

                    for (Route route : routeList) {
                        ContentValues cv = new ContentValues();
                        cv.put("tag", route.getTag());
                        cv.put("title", route.getTitle());

                        routeInserts.add(cv);
                    }

                    // All rows go in one bulkInsert call; an empty route list passes a zero-length
                    // array.
                    context.getContentResolver().bulkInsert(BusContract.RoutesTable.contentUri, routeInserts.toArray(new ContentValues[routeInserts.size()]));

                    context.getContentResolver().notifyChange(BusContract.RoutesTable.contentUri, null);
                }
            }
        }catch(XmlPullParserException e){
            e.printStackTrace();
        }

    }

    /**
     * Issues an update rather than an insert, selecting rows with "tag=?" bound to the route's
     * tag, so it changes a row the provider already holds, such as one written by loadRouteList,
     * and fills in color, opposite color, title and the latitude and longitude bounds.
     */
    private static void updateRoute(Context context, Route route) {
        Uri uri = BusContract.RoutesTable.contentUri.withAppendedPath(BusContract.RoutesTable.contentUri, route.getTag());
        ContentValues contentValues = new ContentValues();
        contentValues.put("tag", route.getTag());
        contentValues.put("color", route.getColor());
        contentValues.put("max_latitude", route.getMaxLatitude());
        contentValues.put("max_longitude", route.getMaxLongitude());
        contentValues.put("min_latitude", route.getMinLatitude());
        contentValues.put("min_longitude", route.getMinLongitude());
        contentValues.put("opposite_color", route.getOppositeColor());
        contentValues.put("title", route.getTitle());
        context.getContentResolver().update(uri, contentValues, "tag=?", new String[] {route.getTag()});
    }

    private static void insertStops(Context context, Route route) {
        // The array is sized to the stop count and the loop fills every index, so no null entries
        // reach bulkInsert.
        ContentValues[] stopRows = new ContentValues[route.getStops().size()];
        // Zero stands for false in favorite and for the initial stop_order; the per-direction
        // order is written separately as mapping rows in insertDirections.
        Integer falseInt = 0;

        for (int i = 0; i < route.getStops().size(); i++) {
            Stop stop = route.getStops().get(i);
            ContentValues cv = new ContentValues();

            // There is total of 9 stop properties.
            String temporaryDirectionTitle = "";

            cv.put("stop_route_tag", route.getTag());
            cv.put("stop_tag", stop.getTag());
            cv.put("stop_title", stop.getTitle());
            // A null stop id is stored as an empty string.
            cv.put("stop_id", stop.getStopId() == null ? "" : stop.getStopId());
            cv.put("stop_latitude", stop.getLatitude());
            cv.put("stop_longitude", stop.getLongitude());
            cv.put("stop_order", falseInt);
            cv.put("favorite", falseInt);
            // The direction title is left empty here.
            cv.put("direction_title", temporaryDirectionTitle);

            stopRows[i] = cv;
        }

        // The insert URI is scoped to the route by appending "routes/" and the route tag.
        Uri uri = BusContract.StopsTable.contentUri.withAppendedPath(
                BusContract.StopsTable.contentUri, "routes/" + route.getTag());

        Log.d(TAG, "Stop collection uri: " + uri.toString());

        int rowsInserted = context.getContentResolver().bulkInsert(uri, stopRows);

       Log.d(TAG, "Bulk Insert Stop Status: " + rowsInserted);
    }

    /**
     * For each direction, inserts one direction row, bulk-inserts its stop-order mapping rows,
     * then notifies observers of that direction's stops URI.
     */
    private static void insertDirections(Context context, Route route) {
        for (Direction direction : route.getDirections()) {
            Uri uri;
            try {
                // URLEncoder encodes the direction tag for the URI, turning a space into "+";
                // UTF-8 is a charset every Java platform must support, so the catch branch is not
                // reached in practice.
                uri = BusContract.DirectionsTable.contentUri.withAppendedPath(
                        BusContract.DirectionsTable.contentUri, URLEncoder.encode(direction.getTag(), "UTF-8") + "/routes/" + route.getTag());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("Couldn't encode " + direction.getTitle());
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("direction_name", direction.getName());
            contentValues.put("direction_route_tag", route.getTag());
            contentValues.put("direction_tag", direction.getTag());
            contentValues.put("direction_title", direction.getTitle());
            contentValues.put("direction_ui_column", direction.getUiColumn());

            context.getContentResolver().insert(uri, contentValues);

            ContentValues dirStop = new ContentValues();

            dirStop.put("direction_tag", direction.getTag());

            List<ContentValues> ormTableInserts = new ArrayList<>();

            //Assign stops their placement in the array for ordering
            for (int i = 0; i < direction.getStopTags().size(); i++) {
                String theStopTag = (String) direction.getStopTags().get(i);

                ContentValues dirMappingValues = new ContentValues();
                dirMappingValues.put("stop_tag", theStopTag);
                dirMappingValues.put("direction_tag", direction.getTag());
                // The order is the zero-based position in the direction's stop tag list, so the
                // third stop gets 2.
                dirMappingValues.put("stop_order", i);
                ormTableInserts.add(dirMappingValues);
            }
            // Mapping rows go to the unscoped mapping table URI and carry only stop tag, direction
            // tag and order.
            context.getContentResolver().bulkInsert(BusContract.DirMappingTable.contentUri, ormTableInserts.toArray(new ContentValues[ormTableInserts.size()]));

            // This URI matches the form "directions/<tag>/routes/<route>" under the stops table,
            // notified once per direction after its rows are written.
            Uri newUri = BusContract.StopsTable.contentUri.withAppendedPath(
                    BusContract.StopsTable.contentUri,
                    "directions/" + direction.getTag()
                            + "/routes/" + route.getTag());
            context.getContentResolver().notifyChange(newUri, null);

            Log.d("RouteDataIntentService", "Route Config - Notify URI Change for " + newUri.toString());
        }
    }

    private static void insertPathSegments(Context context, Route route) {
        List<ContentValues> pathSegments = new ArrayList<>();
        // Path ids start at 1 and rise by one per path, including paths with no points; two paths
        // of 3 and 2 points give five rows with ids 1, 1, 1, 2, 2.
        int segmentId = 1;
        for(RoutePath path : route.getPaths()) {
            for (PathPoint coord : path.getItems()) {
                ContentValues cv = new ContentValues();
                cv.put("route_tag", route.getTag());
                cv.put("path_segment_id", segmentId);
                cv.put("latitude", coord.getLatitude());
                cv.put("longitude", coord.getLongitude());

                pathSegments.add(cv);
            }

            segmentId++;
        }

        // bulkInsert is skipped entirely when no path has points.
        if(!pathSegments.isEmpty()) {
            context.getContentResolver().bulkInsert(BusContract.RoutePathTable.contentUri, pathSegments.toArray(new ContentValues[pathSegments.size()]));
        }
    }

    /**
     * Writes one stats row with "downloaded" and "has_all_directions" stored as the string "true"
     * and today's date formatted as month-day-year with a four-digit year in the US locale and the
     * device's default time zone.
     */
    private static void markRouteDownloaded(Context context, String routeTag) {
        //Insert new downloaded route
        final String dateDownloaded = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date());

        ContentValues cv = new ContentValues();
        cv.put("downloaded", "true");
        cv.put("date_downloaded", dateDownloaded);
        cv.put("route_tag", routeTag);
        cv.put("has_all_directions", "true");

        Uri uri = BusContract.RouteStatsTable.contentUri;
        context.getContentResolver().insert(uri, cv);
    }
}
