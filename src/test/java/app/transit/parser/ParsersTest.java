/*
 * Feeds small inline XML documents to each transit parser and checks what it keeps, in what order,
 * and how it reports an Error element. Each parser is built on an InputStream and run with parse()
 * before any getter is read. Colours, coordinates and epoch times come back as the strings written
 * in the XML.
 */
package app.transit.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.transit.Arrival;
import app.transit.Direction;
import app.transit.Predictions;
import app.transit.Route;
import app.transit.TransitBundle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static InputStream xml(String s) {
        // The parsers take a byte stream, so the test strings are encoded as UTF-8 first.
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void routeListReadsEachRouteAndFlagsErrors() throws Exception {
        RouteListParser parser = new RouteListParser(xml("<body copyright=\"c\">"
                + "<route tag=\"1\" title=\"1 - Harvard\"/><route tag=\"39\" title=\"39 - Forest Hills\"/></body>"));
        parser.parse();
        assertEquals("success", parser.getStatus());
        List routes = parser.getRoutes();
        assertEquals(2, routes.size());
        assertEquals("39", ((Route) routes.get(1)).getTag());
        assertEquals("39 - Forest Hills", ((Route) routes.get(1)).getTitle());

        RouteListParser error = new RouteListParser(xml("<body><Error shouldRetry=\"false\">bad agency</Error></body>"));
        error.parse();
        // An Error element turns the status into error_server and leaves the route list empty, not
        // null.
        assertEquals("error_server", error.getStatus());
        assertTrue(error.getRoutes().isEmpty());
    }

    @Test
    public void routeConfigKeepsStopsDirectionsAndPathsApart() throws Exception {
        RouteDetailParser parser = new RouteDetailParser(xml("<body>"
                + "<route tag=\"1\" title=\"1 - Harvard\" color=\"ff0000\" oppositeColor=\"ffffff\""
                + " latMin=\"42.1\" latMax=\"42.4\" lonMin=\"-71.2\" lonMax=\"-71.0\">"
                + "<stop tag=\"a\" title=\"Alpha\" lat=\"42.1\" lon=\"-71.1\" stopId=\"11\"/>"
                + "<stop tag=\"b\" title=\"Beta\" lat=\"42.2\" lon=\"-71.1\" stopId=\"12\"/>"
                + "<direction tag=\"1_0\" title=\"Outbound\" name=\"Outbound\" useForUI=\"true\">"
                + "<stop tag=\"a\"/><stop tag=\"b\"/></direction>"
                + "<direction tag=\"1_1\" title=\"Hidden\" name=\"Inbound\" useForUI=\"false\">"
                + "<stop tag=\"b\"/></direction>"
                + "<path><point lat=\"42.1\" lon=\"-71.1\"/><point lat=\"42.2\" lon=\"-71.1\"/></path>"
                + "</route></body>"));
        parser.parse();
        assertEquals("success", parser.getStatus());
        Route route = parser.getRoute();
        assertEquals("ff0000", route.getColor());
        // latMax is exposed through getMaxLatitude, as the string 42.4.
        assertEquals("42.4", route.getMaxLatitude());
        assertEquals(2, route.getStops().size());
        // Route-level stops keep document order, so index 1 is stop b, with title Beta and stopId
        // 12.
        assertEquals("Beta", route.getStops().get(1).getTitle());
        assertEquals("12", route.getStops().get(1).getStopId());
        // Both directions are kept, including the one with useForUI false.
        assertEquals(2, route.getDirections().size());
        Direction outbound = route.getDirections().get(0);
        assertEquals("1_0", outbound.getTag());
        assertEquals(List.of("a", "b"), outbound.getStopTags());
        // The useForUI false direction lists stop b in the XML, yet its stop tags come back empty.
        // In this document, only the useForUI true direction records its nested stops.
        assertTrue(route.getDirections().get(1).getStopTags().isEmpty());
        assertEquals(1, route.getPaths().size());
        // One path element gives one path, and its second point has latitude 42.2.
        assertEquals("42.2", route.getPaths().get(0).getItems().get(1).getLatitude());

        RouteDetailParser error = new RouteDetailParser(xml("<body><Error shouldRetry=\"true\">no route</Error></body>"));
        error.parse();
        // shouldRetry true does not change the status, which is error_server as in the false case
        // above.
        assertEquals("error_server", error.getStatus());
    }

    @Test
    public void directionParserKeepsOnlyHiddenDirections() {
        DirectionParser parser = new DirectionParser(xml("<body><route tag=\"1\">"
                + "<direction tag=\"1_0\" title=\"Outbound\" name=\"Outbound\" useForUI=\"true\"/>"
                + "<direction tag=\"1_1\" title=\"Short\" name=\"Inbound\" useForUI=\"false\"/></route></body>"));
        parser.parse();
        assertEquals("1", parser.getRoute().getTag());
        // Of the two directions, only 1_1, the one with useForUI false, is kept.
        assertEquals(1, parser.getRoute().getDirections().size());
        assertEquals("1_1", parser.getRoute().getDirections().get(0).getTag());
    }

    @Test
    public void predictionsAreGroupedPerStopAndSortedByTime() {
        PredictionParser parser = new PredictionParser(xml("<body>"
                + "<predictions agencyTitle=\"MBTA\" routeTag=\"1\" routeTitle=\"1 - Harvard\" stopTag=\"a\" stopTitle=\"Alpha\">"
                + "<direction title=\"Outbound\">"
                + "<prediction epochTime=\"2000\" seconds=\"120\" minutes=\"2\" isDeparture=\"false\"/>"
                + "<prediction epochTime=\"1000\" seconds=\"60\" minutes=\"1\" isDeparture=\"true\"/>"
                + "</direction></predictions>"
                + "<predictions agencyTitle=\"MBTA\" routeTag=\"39\" routeTitle=\"39\" stopTag=\"b\" stopTitle=\"Beta\""
                + " dirTitleBecauseNoPredictions=\"Inbound\"/></body>"));
        parser.parse();
        assertEquals("success", parser.getStatus());
        List predictions = parser.getPredictions();
        assertEquals(2, predictions.size());
        Predictions first = (Predictions) predictions.get(0);
        // Fields are filled crosswise: routeTag holds the direction title, directionTag the route
        // tag, and stopTag the stop title.
        assertEquals("Outbound", first.getRouteTag());
        assertEquals("1", first.getDirectionTag());
        assertEquals("Alpha", first.getStopTag());
        // The XML lists epoch 2000 before 1000, yet 1000 comes first and keeps its departure flag
        // true, so arrivals are sorted with their attributes attached.
        assertEquals("1000", ((Arrival) first.getArrivals().get(0)).getEpoch());
        assertEquals("true", ((Arrival) first.getArrivals().get(0)).getDeparting());
        Predictions second = (Predictions) predictions.get(1);
        // A predictions element with no direction takes its routeTag from
        // dirTitleBecauseNoPredictions and has an empty arrival list.
        assertEquals("Inbound", second.getRouteTag());
        assertTrue(second.getArrivals().isEmpty());

        PredictionParser error = new PredictionParser(xml("<body><Error shouldRetry=\"false\">"
                + "Stop s is on none of the directions for route r</Error></body>"));
        error.parse();
        assertEquals("error_server", error.getStatus());
        // shouldRetry is read from the Error attribute, and the element text is kept as the error
        // message.
        assertEquals(false, error.shouldRetry());
        assertTrue(error.getErrorMessage().contains("is on none of the directions for"));
    }

    @Test
    public void scheduleHasOneBundlePerDirectionAndService() {
        ScheduleParser parser = new ScheduleParser(xml("<body>"
                + "<route tag=\"1\" title=\"1\" scheduleClass=\"s\" serviceClass=\"wkd\" direction=\"Outbound\">"
                + "<header><stop tag=\"a\">Alpha</stop><stop tag=\"b\">Beta</stop></header>"
                + "<tr blockID=\"1\"><stop tag=\"a\" epochTime=\"21600000\">06:00:00</stop>"
                + "<stop tag=\"b\" epochTime=\"21900000\">06:05:00</stop></tr>"
                + "<tr blockID=\"2\"><stop tag=\"a\" epochTime=\"25200000\">07:00:00</stop>"
                + "<stop tag=\"b\" epochTime=\"-1\">--</stop></tr></route>"
                + "<route tag=\"1\" title=\"1\" scheduleClass=\"s\" serviceClass=\"sat\" direction=\"Inbound\">"
                + "<header><stop tag=\"b\">Beta</stop></header></route></body>"));
        parser.parse();
        assertEquals("success", parser.getStatus());
        // Each route element becomes one bundle, and the second bundle has a header but no trips.
        assertEquals(2, parser.routes.size());
        TransitBundle weekday = (TransitBundle) parser.routes.get(0);
        assertEquals("wkd", weekday.serviceClass);
        assertEquals("Outbound", weekday.direction);
        // Stops keep header order and are keyed by tag, with the element text as the title.
        assertEquals(List.of("a", "b"), List.copyOf(weekday.stops.keySet()));
        assertEquals("Beta", weekday.stops.get("b").title);
        assertEquals(2, weekday.trips.size());
        // A trip entry's label is the epochTime attribute, not the 06:05:00 text. The second trip,
        // whose stop b has epochTime -1, still counts as a trip.
        assertEquals("21900000", weekday.trips.get(0).entries.get("b").label);

        ScheduleParser error = new ScheduleParser(xml("<body><Error shouldRetry=\"false\">no route</Error></body>"));
        error.parse();
        // On an Error element the bundle list is empty rather than null.
        assertTrue(error.routes.isEmpty());
    }
}
