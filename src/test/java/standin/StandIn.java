package standin;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.loader.content.Loader;

import java.io.IOException;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import transit.data.BusContract;

/**
 * Test helpers: the stand-in server on loopback with transit.baseUrl pointed at it, the host's
 * part in running the services the app starts, and waiting for a loader's result.
 */
public final class StandIn {

    public static StandInServer start(Clock clock) throws IOException {
        StandInServer server = new StandInServer(0, clock);
        System.setProperty("transit.baseUrl", "http://127.0.0.1:" + server.start());
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        System.clearProperty("transit.baseUrl");
    }

    /** Runs, as Android would, each service the app has started since the last call. */
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
        }
    }

    /** Queries as the screens do, running the fetch an empty answer starts; returns one column. */
    public static List<String> query(Uri uri, String column, String sortOrder) throws ClassNotFoundException {
        RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, sortOrder).close();
        runStartedServices();
        List<String> values = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, sortOrder)) {
            for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    public static Uri stopsOf(String route, int direction) {
        return Uri.withAppendedPath(BusContract.StopsTable.contentUri, "directions/" + route + "_" + direction + "/routes/" + route);
    }

    /**
     * Starts the loader and waits for what it delivers; force also calls forceLoad, as a screen
     * does for a loader that does not load on start.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object load(Loader loader, boolean force) throws InterruptedException {
        List<Object> delivered = new ArrayList<>();
        loader.registerListener(0, (Loader.OnLoadCompleteListener) (l, data) -> delivered.add(data));
        loader.startLoading();
        if (force) {
            loader.forceLoad();
        }
        for (int i = 0; i < 1000 && delivered.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("nothing delivered", delivered.isEmpty());
        return delivered.get(0);
    }
}
