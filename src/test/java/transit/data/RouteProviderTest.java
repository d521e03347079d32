package transit.data;

import static org.junit.Assert.assertEquals;
import static standin.StandIn.query;
import static standin.StandIn.stopsOf;

import java.time.Clock;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void emptyOrFailedRepliesLeaveEmptyResults() throws Exception {
        assertEquals(Collections.emptyList(), query(stopsOf("unknown", 0), "stop_title", null));
        // With no server listening, the fetches behind the next two queries get no reply, so these
        // assertions cover failed replies rather than empty ones.
        server.stop();
        assertEquals(Collections.emptyList(), query(BusContract.RoutesTable.contentUri, "title", null));
        assertEquals(Collections.emptyList(), query(stopsOf("39", 0), "stop_title", null));
    }
}
