/*
 * Runs PredictionLoader against the StandIn server and compares its output with what that server
 * returns when asked directly, so no arrival times are hard-coded. The server gets a clock fixed
 * at the instant the test starts and is stopped after each test. One test covers a multi-stop
 * request, including a stop with no arrivals, and a single-stop request for an unknown stop.
 */
package app.predictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import app.di.AppDependencies;
import app.transit.Arrival;
import app.transit.Predictions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvenia.transportation.BusScheduleApplication;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Clock;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PredictionLoaderTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Clock.fixed makes every reading of this clock during the test give the same instant, in
        // UTC.
        server = StandIn.start(Clock.fixed(Instant.now(), ZoneOffset.UTC));
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    private static List load(Bundle args) throws Exception {
        // The loader gets the app's event bus and all three transit APIs from the application's
        // dependency component.
        AppDependencies app = BusScheduleApplication.getInstance().getAppComponent();
        return (List) StandIn.load(new PredictionLoader(BusScheduleApplication.getInstance(), args,
                app.getEventBus(), app.getMbtaApi(), app.getMuniApi(), app.getActransitApi()), false);
    }

    /** The times the server itself gives for the stop, route and direction, in its order. */
    private static List<String> serverTimes(String stop, String route, int direction) throws Exception {
        // %5B and %5D are the URL-encoded brackets of filter[stop] and filter[route]. Sorting by
        // arrival_time gives the order that the list-equality checks below require.
        URL url = new URL(System.getProperty("transit.baseUrl") + "/predictions?sort=arrival_time&filter%5Bstop%5D=" + stop
                + "&filter%5Broute%5D=" + route);
        List<String> times = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream())) {
            for (JsonElement element : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                JsonObject attributes = element.getAsJsonObject().getAsJsonObject("attributes");
                if (attributes.get("direction_id").getAsInt() == direction) {
                    // Falls back to departure_time when arrival_time is JSON null, then turns the
                    // offset time into epoch milliseconds as a decimal string, to match the
                    // strings times() collects from getEpoch.
                    JsonElement time = attributes.get(attributes.get("arrival_time").isJsonNull() ? "departure_time" : "arrival_time");
                    times.add(String.valueOf(OffsetDateTime.parse(time.getAsString()).toInstant().toEpochMilli()));
                }
            }
        }
        // Requiring three times keeps each comparison meaningful, since two empty lists would
        // otherwise pass as equal.
        assertEquals(3, times.size());
        return times;
    }

    private static List<String> times(Object predictions) {
        List<String> times = new ArrayList<>();
        for (Object arrival : ((Predictions) predictions).getArrivals()) {
            times.add(((Arrival) arrival).getEpoch());
        }
        return times;
    }

    @Test
    public void severalStopsComeBackInTheOrderAskedAndAStopWithoutArrivalsIsEmpty() throws Exception {
        Bundle args = new Bundle();
        // The arrays are read index by index, so entry i pairs a route, stop, direction id and id;
        // for example, index 0 is route 39 at stop 1318 in direction 1.
        args.putInt("LOADER_TYPE_ARGS_KEY", 1);
        args.putStringArray("ROUTE_LIST_ARGS_KEY", new String[] {"39", "1", "39"});
        args.putStringArray("STOP_TAG_LIST_ARGS_KEY", new String[] {"1318", "2168", "110"});
        args.putIntArray("MBTA_DIRECTION_IDS_ARG_KEY", new int[] {1, 0, 0});
        args.putIntArray("IDS_BUNDLE_ARG_KEY", new int[] {7, 8, 9});
        for (String key : new String[] {"STOP_TITLES_ARG_KEY", "ROUTE_TITLES_ARG_KEY", "DIRECTION_TITLES_ARG_KEY"}) {
            args.putStringArray(key, new String[] {"a", "b", "c"});
        }
        List result = load(args);
        assertEquals(3, result.size());
        assertEquals(serverTimes("1318", "39", 1), times(result.get(0)));
        assertEquals(serverTimes("2168", "1", 0), times(result.get(1)));
        assertEquals(Collections.emptyList(), times(result.get(2)));
        // The third stop still gets an entry, and its position is 9, the id at the same index in
        // IDS_BUNDLE_ARG_KEY.
        assertEquals(9, ((Predictions) result.get(2)).getPosition());

        // the stop screen asks by stop alone: a stop the server has nothing for gives null
        args = new Bundle();
        args.putBoolean("USE_STOP_TAG_ARG_KEY", true);
        args.putString("STOP_TAG_ARG_KEY", "no-such-stop");
        assertNull(load(args));
    }
}
