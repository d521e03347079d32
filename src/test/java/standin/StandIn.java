package standin;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import app.databinding.BrowseBaseBinding;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.browse.RouteListFragment;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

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

    /**
     * Stops the server. The next test is a new process to the app, so it also gets a new default
     * event bus: the subscribers this test's screens left registered hear nothing of the next one.
     */
    public static void stop(StandInServer server) {
        server.stop();
        System.clearProperty("transit.baseUrl");
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * Runs the main looper and the services the app starts, as Android would, until done holds;
     * fails if it does not within 30 s. The looper's clock stays; runFramesUntil moves it.
     */
    public static void runUntil(BooleanSupplier done) throws ClassNotFoundException, InterruptedException {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            assertFalse("waited 30 s in vain", System.nanoTime() > deadline);
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            Thread.sleep(10);
        }
    }

    /**
     * As runUntil, moving the looper's clock a frame at a time before each look: for what waits on
     * frames, animations or a delay on that clock.
     */
    public static void runFramesUntil(BooleanSupplier done) throws ClassNotFoundException, InterruptedException {
        runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return done.getAsBoolean();
        });
    }

    /**
     * Starts the program at its launcher activity and runs it until the Routes tab shows its
     * route, direction and stop and the stop's predictions have loaded.
     */
    public static ActivityController<BusScheduleActivity> launch() throws ClassNotFoundException, InterruptedException {
        ActivityController<BusScheduleActivity> controller = Robolectric.buildActivity(BusScheduleActivity.class).setup();
        runUntil(() -> {
            BrowseBaseBinding routes = routesTab(controller.get());
            return routes != null && routes.stopSpinnerText.length() > 0
                    && routes.predictionCards.refreshLayout.getVisibility() == View.VISIBLE;
        });
        return controller;
    }

    /**
     * Stores the usage of a user who has run the app on the given sessions and days before, past
     * onboarding and the MBTA migration, as the app itself would have stored it.
     */
    public static void usedBefore(long sessions, int days) {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putLong("PREFS_NUM_SESSIONS_KEY", sessions).putInt("PREFS_NUM_DAYS_USED", days)
                .putBoolean("MBTA_MIGRATION_COMPLETED", true).apply();
    }

    /**
     * Sets Android's clock, which Robolectric starts in 1970, to the wall clock the app's own code
     * reads, so that DateUtils.isToday agrees with the times the app stores.
     */
    public static void wallClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The binding of the Routes tab, once its view is made. */
    public static BrowseBaseBinding routesTab(BusScheduleActivity activity) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag(MainTabHolderFragment.FRAGMENT_TAG);
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            if (tab instanceof RouteListFragment && tab.getView() != null) {
                return DataBindingUtil.getBinding(tab.getView());
            }
        }
        return null;
    }

    /** The texts shown on the screen under view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
