package transit.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.query;
import static standin.StandIn.stopsOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jalvenia.transportation.infra.network.RouteDataIntentService;

import java.time.Clock;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RouteProviderTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void routesThenStopsAreFetchedWhenFirstAskedFor() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(BusContract.RoutesTable.contentUri, null, null, null, null).close();
        assertEquals(RouteDataIntentService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedService().getComponent().getClassName());

        assertEquals(Arrays.asList("1", "39", "Red Line"), query(BusContract.RoutesTable.contentUri, "title", "title"));
        assertEquals(Arrays.asList("Inbound to Back Bay Station", "Outbound to Forest Hills"),
                query(Uri.withAppendedPath(BusContract.DirectionsTable.contentUri, "routes/39"), "direction_title", null));
        assertEquals(Arrays.asList("Huntington Ave @ Opera Pl", "Huntington Ave @ Brigham Circle", "South Huntington Ave @ Perkins St"),
                query(stopsOf("39", 0), "stop_title", null));
        assertEquals(Arrays.asList("South Huntington Ave @ Heath St", "Huntington Ave @ Fenwood Rd", "Huntington Ave @ Forsyth Way"),
                query(stopsOf("39", 1), "stop_title", null));
    }

    @Test
    public void emptyOrFailedRepliesLeaveEmptyResults() throws Exception {
        assertEquals(Collections.emptyList(), query(stopsOf("unknown", 0), "stop_title", null));
        server.stop();
        assertEquals(Collections.emptyList(), query(BusContract.RoutesTable.contentUri, "title", null));
        assertEquals(Collections.emptyList(), query(stopsOf("39", 0), "stop_title", null));
    }

    @Test
    public void favouriteStopIsReadBackWithItsTitlesAndRemoved() throws Exception {
        query(BusContract.RoutesTable.contentUri, "tag", null);
        query(stopsOf("39", 0), "stop_tag", null);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues favourite = new ContentValues();
        favourite.put("route_tag", "39");
        favourite.put("stop_tag", "1316");
        favourite.put("direction_tag", "39_0");
        resolver.insert(BusContract.FavoriteStopTable.contentUri, favourite);

        try (Cursor cursor = resolver.query(BusContract.VirtualFavoriteStopsTable.contentUri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("39", cursor.getString(cursor.getColumnIndexOrThrow("title")));
            assertEquals("Huntington Ave @ Brigham Circle", cursor.getString(cursor.getColumnIndexOrThrow("stop_title")));
            assertEquals("Outbound to Forest Hills", cursor.getString(cursor.getColumnIndexOrThrow("direction_title")));
        }
        assertEquals(1, resolver.delete(BusContract.FavoriteStopTable.contentUri, "stop_tag=?", new String[] {"1316"}));
        assertTrue(query(BusContract.VirtualFavoriteStopsTable.contentUri, "stop_tag", null).isEmpty());
    }
}
