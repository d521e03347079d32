/*
 * handle decodes the query string, fixes "now" once per request from the clock in the data file's
 * zone, and dispatches on the exact path to a builder that only reads the parsed transit.json, so
 * nothing changes between requests. Each builder returns a whole body string, which handle encodes
 * as UTF-8 and sends with its length; alert images are the one response sent as raw bytes. Any
 * other path, or an image name with no resource beside this class, gets a 404 body in the JSON:API
 * error shape.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the remote services the app calls (README): the MBTA v3 JSON API, the public XML
 * feed, and the app backend's nearby-stops and alerts paths, on one local HTTP server. It answers
 * from stubs/standin/transit.json, filtering by the request, with arrival times worked out from
 * the request time: trips of each route leave its first stop every "headway" minutes from
 * midnight and reach each next stop "stop_gap" minutes later.
 * Start: new StandInServer(0).start() gives the port; or run main with a port.
 */
public class StandInServer {

    private final HttpServer server;
    private final Clock clock;
    private final JsonObject data;
    private final ZoneId zone;

    public StandInServer(int port) throws IOException {
        this(port, Clock.systemUTC());
    }

    /** The clock is the server's "now"; tests may fix it. */
    public StandInServer(int port, Clock clock) throws IOException {
        this.clock = clock;
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("transit.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        zone = ZoneId.of(data.get("zone").getAsString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stand-in server on http://127.0.0.1:" + port
                + " (run the app with -Dtransit.baseUrl=http://127.0.0.1:" + port + ")");
    }

    /** Starts serving and returns the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/vnd.api+json";
        String body = null;
        byte[] bytes = null;
        if (path.equals("/routes")) {
            body = document(routes(), null);
        } else if (path.equals("/stops")) {
            body = document(stops(query), null);
        } else if (path.equals("/predictions")) {
            if (!query.containsKey("filter[stop]") && !query.containsKey("filter[route]")) {
                status = 400;
                body = "{\"errors\":[{\"status\":\"400\",\"code\":\"bad_request\","
                        + "\"detail\":\"At least one filter[stop] or filter[route] is required.\"}]}";
            } else {
                // Predictions here are worked out from the fixed timetable, with every trip
                // exactly on time and running around the clock, because the data's service hours
                // are read only by the XML schedule; the MBTA API predicts from live vehicle data
                // and only for trips that run.
                body = predictions(query, now);
            }
        } else if (path.equals("/service/publicXMLFeed")) {
            type = "text/xml";
            body = xmlFeed(query, now);
        } else if (path.equals("/api/transit/stops/nearby/fetch")) {
            type = "application/json";
            body = nearbyStops(query);
        } else if (path.equals("/api/transit/alerts/fetch")) {
            type = "application/json";
            String host = exchange.getRequestHeaders().getFirst("Host");
            body = alerts(now, "http://" + (host != null ? host
                    : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort()));
        } else if (path.matches("/images/[\\w-]+\\.png") && StandInServer.class.getResource(path.substring(8)) != null) {
            type = "image/png";
            try (InputStream in = StandInServer.class.getResourceAsStream(path.substring(8))) {
                bytes = in.readAllBytes();
            }
        } else {
            status = 404;
            body = "{\"errors\":[{\"status\":\"404\",\"code\":\"not_found\"}]}";
        }
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- MBTA v3 JSON:API ----

    private static String document(JsonArray resources, JsonArray included) {
        JsonObject document = new JsonObject();
        document.add("data", resources);
        document.add("included", included == null ? new JsonArray() : included);
        return new GsonBuilder().serializeNulls().create().toJson(document);
    }

    private static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject resource = new JsonObject();
        resource.addProperty("type", type);
        resource.addProperty("id", id);
        resource.add("attributes", attributes);
        return resource;
    }

    private static JsonObject link(String type, String id) {
        JsonObject ref = new JsonObject();
        ref.addProperty("type", type);
        ref.addProperty("id", id);
        JsonObject link = new JsonObject();
        link.add("data", ref);
        return link;
    }

    private List<JsonObject> routeList() {
        List<JsonObject> routes = new ArrayList<>();
        for (JsonElement route : data.getAsJsonArray("routes")) {
            routes.add(route.getAsJsonObject());
        }
        return routes;
    }

    private JsonObject route(String id) {
        for (JsonObject route : routeList()) {
            if (route.get("id").getAsString().equals(id)) {
                return route;
            }
        }
        return null;
    }

    private static JsonArray directions(JsonObject route) {
        return route.getAsJsonArray("directions");
    }

    private static List<String> stopIds(JsonObject route, int direction) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : directions(route).get(direction).getAsJsonObject().getAsJsonArray("stops")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private JsonObject stop(String id) {
        return data.getAsJsonObject("stops").getAsJsonObject(id);
    }

    private JsonObject routeResource(JsonObject route) {
        JsonObject attributes = new JsonObject();
        for (String key : new String[] {"short_name", "long_name", "color", "text_color"}) {
            attributes.add(key, route.get(key));
        }
        JsonArray names = new JsonArray();
        JsonArray destinations = new JsonArray();
        for (JsonElement direction : directions(route)) {
            names.add(direction.getAsJsonObject().get("name"));
            destinations.add(direction.getAsJsonObject().get("destination"));
        }
        attributes.add("direction_names", names);
        attributes.add("direction_destinations", destinations);
        return resource("route", route.get("id").getAsString(), attributes);
    }

    private JsonObject stopResource(String id) {
        JsonObject stop = stop(id);
        JsonObject attributes = new JsonObject();
        attributes.add("name", stop.get("name"));
        attributes.add("latitude", stop.get("lat"));
        attributes.add("longitude", stop.get("lon"));
        JsonObject resource = resource("stop", id, attributes);
        JsonObject parent = new JsonObject();
        // parent_station is always null here, whereas on the MBTA API many stops, such as
        // platforms, point to their parent station.
        parent.add("data", JsonNull.INSTANCE);
        JsonObject relationships = new JsonObject();
        relationships.add("parent_station", parent);
        resource.add("relationships", relationships);
        return resource;
    }

    private JsonArray routes() {
        JsonArray resources = new JsonArray();
        for (JsonObject route : routeList()) {
            resources.add(routeResource(route));
        }
        return resources;
    }

    /** filter[route] (a list) and filter[direction_id]: the stops in travel order; else all. */
    private JsonArray stops(Map<String, String> query) {
        List<String> ids = new ArrayList<>();
        if (query.containsKey("filter[route]")) {
            int direction = Integer.parseInt(query.getOrDefault("filter[direction_id]", "0"));
            for (String routeId : query.get("filter[route]").split(",")) {
                JsonObject route = route(routeId);
                if (route != null) {
                    for (String id : stopIds(route, direction)) {
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                }
            }
        } else {
            // Without filter[route], any other stop filter, such as filter[id] or
            // filter[latitude], is ignored and every stop in the data is returned; the MBTA API
            // applies those filters.
            ids.addAll(data.getAsJsonObject("stops").keySet());
        }
        JsonArray resources = new JsonArray();
        for (String id : ids) {
            resources.add(stopResource(id));
        }
        return resources;
    }

    /** The next three trips of each route, direction and stop that the filters allow. */
    private String predictions(Map<String, String> query, ZonedDateTime now) {
        List<String> stopFilter = list(query.get("filter[stop]"));
        List<String> routeFilter = list(query.get("filter[route]"));
        List<JsonObject> found = new ArrayList<>();
        ZonedDateTime midnight = now.toLocalDate().atStartOfDay(zone);
        long nowSeconds = now.toEpochSecond() - midnight.toEpochSecond();
        for (JsonObject route : routeList()) {
            String routeId = route.get("id").getAsString();
            if (routeFilter != null && !routeFilter.contains(routeId)) {
                continue;
            }
            long headway = route.get("headway").getAsLong() * 60;
            long gap = route.get("stop_gap").getAsLong() * 60;
            for (int direction = 0; direction < directions(route).size(); direction++) {
                List<String> ids = stopIds(route, direction);
                for (int i = 0; i < ids.size(); i++) {
                    if (stopFilter != null && !stopFilter.contains(ids.get(i))) {
                        continue;
                    }
                    long first = Math.floorDiv(nowSeconds - i * gap, headway) + 1;
                    for (long trip = first; trip < first + 3; trip++) {
                        ZonedDateTime at = midnight.plusSeconds(trip * headway + i * gap);
                        String tripId = routeId + "-" + direction + "-" + midnight.plusSeconds(trip * headway).toEpochSecond();
                        JsonObject attributes = new JsonObject();
                        attributes.addProperty("arrival_time", i == 0 ? null : iso(at));
                        attributes.addProperty("departure_time", i == ids.size() - 1 ? null : iso(at));
                        attributes.addProperty("direction_id", direction);
                        attributes.addProperty("stop_sequence", i + 1);
                        JsonObject prediction = resource("prediction", "prediction-" + tripId + "-" + ids.get(i), attributes);
                        JsonObject relationships = new JsonObject();
                        relationships.add("route", link("route", routeId));
                        relationships.add("stop", link("stop", ids.get(i)));
                        relationships.add("trip", link("trip", tripId));
                        prediction.add("relationships", relationships);
                        found.add(prediction);
                    }
                }
            }
        }
        String sort = query.get("sort");
        if (sort != null) {
            String field = sort.startsWith("-") ? sort.substring(1) : sort;
            Comparator<JsonObject> byField = Comparator.comparing(
                    p -> p.getAsJsonObject("attributes").get(field).isJsonNull()
                            ? null : p.getAsJsonObject("attributes").get(field).getAsString(),
                    Comparator.nullsLast(Comparator.naturalOrder()));
            found.sort(sort.startsWith("-") ? byField.reversed() : byField);
        }
        // page[offset] is ignored, so a limit always gives the first page; the MBTA API honours
        // both paging parameters.
        if (query.containsKey("page[limit]")) {
            int limit = Integer.parseInt(query.get("page[limit]"));
            found = found.subList(0, Math.min(limit, found.size()));
        }
        JsonArray resources = new JsonArray();
        Map<String, JsonObject> included = new LinkedHashMap<>();
        List<String> include = list(query.get("include"));
        for (JsonObject prediction : found) {
            resources.add(prediction);
            JsonObject relationships = prediction.getAsJsonObject("relationships");
            for (String kind : include == null ? new ArrayList<String>() : include) {
                if (!relationships.has(kind)) {
                    continue;
                }
                String id = relationships.getAsJsonObject(kind).getAsJsonObject("data").get("id").getAsString();
                if (!included.containsKey(kind + "/" + id)) {
                    included.put(kind + "/" + id, related(kind, id));
                }
            }
        }
        JsonArray includedArray = new JsonArray();
        included.values().forEach(includedArray::add);
        return document(resources, includedArray);
    }

    private JsonObject related(String kind, String id) {
        if (kind.equals("route")) {
            return routeResource(route(id));
        } else if (kind.equals("stop")) {
            return stopResource(id);
        }
        // a trip id is route-direction-departure
        int end = id.lastIndexOf('-');
        int start = id.lastIndexOf('-', end - 1);
        JsonObject route = route(id.substring(0, start));
        JsonObject attributes = new JsonObject();
        attributes.add("headsign", directions(route).get(Integer.parseInt(id.substring(start + 1, end))).getAsJsonObject().get("destination"));
        return resource("trip", id, attributes);
    }

    private static List<String> list(String value) {
        return value == null ? null : Arrays.asList(value.split(","));
    }

    private static String iso(ZonedDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    // ---- public XML feed ----

    private String xmlFeed(Map<String, String> query, ZonedDateTime now) {
        String command = query.get("command");
        JsonObject route = route(query.getOrDefault("r", ""));
        if (!data.get("agency").getAsString().equals(query.get("a"))) {
            return error("Agency parameter \"a=" + query.get("a") + "\" is not valid.");
        } else if (route == null) {
            return error("Could not get route \"" + query.get("r") + "\".");
        } else if ("routeConfig".equals(command)) {
            return routeConfig(route, query.containsKey("terse"));
        } else if ("schedule".equals(command)) {
            return schedule(route, now);
        }
        // The public feed also answers commands such as routeList, predictions and
        // vehicleLocations; here they get this invalid-command error.
        return error("Command \"" + command + "\" is not valid.");
    }

    private static String error(String message) {
        return "<body><Error shouldRetry=\"false\">" + esc(message) + "</Error></body>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String directionTitle(JsonObject direction) {
        return direction.get("name").getAsString() + " to " + direction.get("destination").getAsString();
    }

    /** The route, its stops, its directions with their stop order and, unless terse, its path. */
    private String routeConfig(JsonObject route, boolean terse) {
        String routeId = route.get("id").getAsString();
        double latMin = 90, latMax = -90, lonMin = 180, lonMax = -180;
        StringBuilder stops = new StringBuilder();
        List<String> listed = new ArrayList<>();
        for (int direction = 0; direction < directions(route).size(); direction++) {
            for (String id : stopIds(route, direction)) {
                JsonObject stop = stop(id);
                double lat = stop.get("lat").getAsDouble();
                double lon = stop.get("lon").getAsDouble();
                latMin = Math.min(latMin, lat);
                latMax = Math.max(latMax, lat);
                lonMin = Math.min(lonMin, lon);
                lonMax = Math.max(lonMax, lon);
                if (!listed.contains(id)) {
                    listed.add(id);
                    stops.append("<stop tag=\"").append(esc(id)).append("\" title=\"").append(esc(stop.get("name").getAsString()))
                            .append("\" lat=\"").append(lat).append("\" lon=\"").append(lon).append("\" stopId=\"").append(esc(id)).append("\"/>");
                }
            }
        }
        StringBuilder xml = new StringBuilder("<body><route tag=\"").append(esc(routeId))
                .append("\" title=\"").append(esc(title(route)))
                .append("\" color=\"").append(route.get("color").getAsString())
                .append("\" oppositeColor=\"").append(route.get("text_color").getAsString())
                .append("\" latMin=\"").append(latMin).append("\" latMax=\"").append(latMax)
                .append("\" lonMin=\"").append(lonMin).append("\" lonMax=\"").append(lonMax).append("\">")
                .append(stops);
        for (int direction = 0; direction < directions(route).size(); direction++) {
            JsonObject dir = directions(route).get(direction).getAsJsonObject();
            xml.append("<direction tag=\"").append(esc(routeId + "_" + direction)).append("\" title=\"").append(esc(directionTitle(dir)))
                    .append("\" name=\"").append(esc(dir.get("name").getAsString())).append("\" useForUI=\"true\">");
            for (String id : stopIds(route, direction)) {
                xml.append("<stop tag=\"").append(esc(id)).append("\"/>");
            }
            xml.append("</direction>");
        }
        if (!terse) {
            xml.append("<path>");
            for (JsonElement point : route.getAsJsonArray("path")) {
                xml.append("<point lat=\"").append(point.getAsJsonArray().get(0)).append("\" lon=\"")
                        .append(point.getAsJsonArray().get(1)).append("\"/>");
            }
            xml.append("</path>");
        }
        return xml.append("</route></body>").toString();
    }

    private static String title(JsonObject route) {
        String shortName = route.get("short_name").getAsString();
        return shortName.isEmpty() ? route.get("long_name").getAsString() : shortName;
    }

    /**
     * The day's timetable of the request date: one route element per direction, a header of its
     * stops and one row per trip, times given as milliseconds after midnight.
     */
    private String schedule(JsonObject route, ZonedDateTime now) {
        DayOfWeek day = now.getDayOfWeek();
        String serviceClass = day == DayOfWeek.SATURDAY ? "sat" : day == DayOfWeek.SUNDAY ? "sun" : "wkd";
        long first = LocalTime.parse(data.getAsJsonArray("service").get(0).getAsString()).toSecondOfDay();
        long last = LocalTime.parse(data.getAsJsonArray("service").get(1).getAsString()).toSecondOfDay();
        long headway = route.get("headway").getAsLong() * 60;
        long gap = route.get("stop_gap").getAsLong() * 60;
        StringBuilder xml = new StringBuilder("<body>");
        for (int direction = 0; direction < directions(route).size(); direction++) {
            List<String> ids = stopIds(route, direction);
            xml.append("<route tag=\"").append(esc(route.get("id").getAsString())).append("\" title=\"").append(esc(title(route)))
                    .append("\" scheduleClass=\"").append(now.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE))
                    .append("\" serviceClass=\"").append(serviceClass)
                    .append("\" direction=\"").append(esc(directions(route).get(direction).getAsJsonObject().get("name").getAsString()))
                    .append("\"><header>");
            for (String id : ids) {
                xml.append("<stop tag=\"").append(esc(id)).append("\">").append(esc(stop(id).get("name").getAsString())).append("</stop>");
            }
            xml.append("</header>");
            for (long start = first; start <= last; start += headway) {
                xml.append("<tr blockID=\"").append(start / headway).append("\">");
                for (int i = 0; i < ids.size(); i++) {
                    long at = start + i * gap;
                    xml.append("<stop tag=\"").append(esc(ids.get(i))).append("\" epochTime=\"").append(at * 1000).append("\">")
                            .append(String.format(Locale.US, "%02d:%02d:%02d", at / 3600, at / 60 % 60, at % 60)).append("</stop>");
                }
                xml.append("</tr>");
            }
            xml.append("</route>");
        }
        return xml.append("</body>").toString();
    }

    // ---- app backend ----

    /**
     * The agency's stops within nearby_radius_m of latitude/longitude, nearest first, one per
     * route.
     */
    private String nearbyStops(Map<String, String> query) {
        double lat = Double.parseDouble(query.getOrDefault("latitude", "0"));
        double lon = Double.parseDouble(query.getOrDefault("longitude", "0"));
        double radius = data.get("nearby_radius_m").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        boolean agency = data.get("agency").getAsString().equals(query.get("agency"));
        for (JsonObject route : agency ? routeList() : new ArrayList<JsonObject>()) {
            List<String> seen = new ArrayList<>();
            for (int direction = 0; direction < directions(route).size(); direction++) {
                for (String id : stopIds(route, direction)) {
                    JsonObject stop = stop(id);
                    double distance = metres(lat, lon, stop.get("lat").getAsDouble(), stop.get("lon").getAsDouble());
                    if (distance <= radius && !seen.contains(id)) {
                        seen.add(id);
                        JsonObject entry = new JsonObject();
                        entry.addProperty("tag", id);
                        entry.add("title", stop.get("name"));
                        entry.addProperty("lat", stop.get("lat").getAsString());
                        entry.addProperty("lon", stop.get("lon").getAsString());
                        entry.addProperty("stop_id", id);
                        entry.add("route", route.get("id"));
                        near.add(entry);
                        distances.put(entry, distance);
                    }
                }
            }
        }
        near.sort(Comparator.comparing(distances::get));
        JsonArray stops = new JsonArray();
        near.forEach(stops::add);
        JsonObject response = new JsonObject();
        response.addProperty("status", "success");
        response.addProperty("message", "");
        response.add("stops", stops);
        return new GsonBuilder().serializeNulls().create().toJson(response);
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /**
     * The alerts of the data file, each dated minutes_ago before the request; an alert's image,
     * a file beside the data file, is served from this server under /images/.
     */
    private String alerts(ZonedDateTime now, String server) {
        JsonArray tweets = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("alerts")) {
            JsonObject alert = element.getAsJsonObject().deepCopy();
            alert.addProperty("created_at", now.minusMinutes(alert.remove("minutes_ago").getAsLong())
                    .format(DateTimeFormatter.ofPattern("EEE MMM d HH:mm:ss Z yyyy", Locale.US)));
            if (alert.has("image")) {
                alert.addProperty("profile_image_url", server + "/images/" + alert.remove("image").getAsString());
            }
            tweets.add(alert);
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", "success");
        response.add("twitter_alerts", tweets);
        return new GsonBuilder().serializeNulls().create().toJson(response);
    }
}
