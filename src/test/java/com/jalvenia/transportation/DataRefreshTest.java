/*
 * Drives the agency-data refresh three ways: through BusScheduleActivity's menu, the stale-data
 * dialog and the one-time migration offer. It then checks the content provider's tables. A refresh
 * runs in StaleDataTransitionActivity. The tests take the intent the main screen starts, build
 * that activity from it, wait until it finishes and read the intent it starts on the way back.
 * Dialogs are found by fragment tag or as Robolectric's latest dialog and answered by button
 * clicks, with the main looper idled afterwards. The database test rebuilds an old schema file on
 * disk and reopens it through the provider.
 */
package com.jalvenia.transportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvenia.transportation.browse.RouteListFragmentTest;
import com.jalvenia.transportation.favorite.FavoritesFragmentTest;
import com.jalvenia.transportation.fragments.RefreshAgencyDataDialogFragment;
import com.jalvenia.transportation.fragments.StaleDataDialogFragment;
import com.jalvenia.transportation.mbta.R;

import events.NoDirectionEvent;

import java.lang.reflect.Field;
import java.time.Clock;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInServer;
import transit.data.BusContract;
import transit.data.RouteProvider;

/** Refreshing the agency data: from the menu, on stale data, and once for the MBTA migration. */
@RunWith(RobolectricTestRunner.class)
public class DataRefreshTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /**
     * Takes the next activity start recorded on the application. Each call consumes one start, so
     * null means nothing more was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Idles first so that a posted show is committed. Throws a NullPointerException if no fragment
     * holds the tag, so it is only used where a dialog must exist.
     */
    private static AlertDialog dialog(BusScheduleActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private collectionEnabled field of the application's FirebaseAnalytics instance by
     * reflection; getDeclaredField throws if no such field exists.
     */
    private static boolean collectionEnabled() throws Exception {
        Field flag = FirebaseAnalytics.class.getDeclaredField("collectionEnabled");
        flag.setAccessible(true);
        return flag.getBoolean(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refreshFromTheMenuResyncsTheRoutesKeepsTheFavouritesAndReturns() throws Exception {
        ActivityController<BusScheduleActivity> main = StandIn.launch();
        // A route the server's data lacks, so the refresh must drop it.
        ContentValues withdrawn = new ContentValues();
        withdrawn.put("tag", "withdrawn");
        withdrawn.put("title", "Withdrawn");
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(BusContract.RoutesTable.contentUri, new ContentValues[] {withdrawn});
        // A favourite at Kendall/MIT, a stop that the server's data has.
        ContentValues favourite = new ContentValues();
        favourite.put("route_tag", "Red");
        favourite.put("stop_tag", "place-knncl");
        favourite.put("direction_tag", "Red_1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(BusContract.FavoriteStopTable.contentUri, favourite);
        // a favourite whose stop the new data lacks is dropped, and the others kept
        favourite.put("stop_tag", "place-gone");
        RuntimeEnvironment.getApplication().getContentResolver().insert(BusContract.FavoriteStopTable.contentUri, favourite);

        // the stops of a direction, here of a route without favourites, hear of its new directions
        AtomicBoolean directionNotified = new AtomicBoolean();
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(
                Uri.withAppendedPath(BusContract.StopsTable.contentUri, "directions/39_0/routes/39"), false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        directionNotified.set(true);
                    }
                });

        Menu menu = ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.mi_resync, 0);
        // Declining the confirmation starts nothing.
        click(dialog(main.get(), RefreshAgencyDataDialogFragment.FRAGMENT_TAG), DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextStarted());
        menu.performIdentifierAction(R.id.mi_resync, 0);
        AlertDialog confirm = dialog(main.get(), RefreshAgencyDataDialogFragment.FRAGMENT_TAG);
        assertEquals("Refresh agency information", ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        // The refresh runs in the transition activity, built from the intent that confirming
        // started and run until it finishes.
        ActivityController<StaleDataTransitionActivity> transition =
                Robolectric.buildActivity(StaleDataTransitionActivity.class, nextStarted()).setup();
        StandIn.runUntil(() -> transition.get().isFinishing());
        transition.pause().stop().destroy();

        Intent back = nextStarted();
        assertEquals(BusScheduleActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to the running main screen rather than stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Routes come back in tag order, and the withdrawn route is gone.
        assertEquals(Arrays.asList("1", "39", "Red"), StandIn.query(BusContract.RoutesTable.contentUri, "tag", "tag"));
        assertTrue(directionNotified.get());
        // Only the kept favourite remains, read by stop title through the virtual favourites
        // table.
        assertEquals(Collections.singletonList("Kendall/MIT"),
                StandIn.query(BusContract.VirtualFavoriteStopsTable.contentUri, "stop_title", null));
        main.pause().stop().destroy();
    }

    @Test
    public void aRefreshWithoutTheServerKeepsTheFavourites() throws Exception {
        FavoritesFragmentTest.storeFavorite("Red", 1, "place-knncl", 1);
        // With the server stopped, the transition still finishes and the stored favourite
        // survives.
        server.stop();
        ActivityController<StaleDataTransitionActivity> transition =
                Robolectric.buildActivity(StaleDataTransitionActivity.class).setup();
        StandIn.runUntil(() -> transition.get().isFinishing());
        assertEquals(Collections.singletonList("place-knncl"), RouteListFragmentTest.favouriteStops());
    }

    @Test
    public void aVersion6DatabaseOpensWithItsStopsFromBeforeVersion2() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(BusContract.authority);
        RouteProvider provider = (RouteProvider) client.getLocalContentProvider();
        // The provider's open database is closed before its file is deleted and replaced.
        provider.closeDatabase();
        app.deleteDatabase("bus_route_db");
        // stop_table as version 6 has it: direction_title, added in version 2, is null in older rows
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("bus_route_db"), null);
        old.execSQL("CREATE TABLE stop_table(_id integer primary key autoincrement, stop_route_tag text not null,"
                + " stop_title text not null, stop_tag text not null, stop_latitude text not null, stop_longitude text not null,"
                + " stop_id text not null, stop_order text not null, favorite integer, direction_title text)");
        // One Harvard stop on route Red, with a NULL direction_title.
        old.execSQL("INSERT INTO stop_table VALUES (1, 'Red', 'Harvard', 'place-harsq', '42.3734', '-71.119', '70068', '3', 0, NULL)");
        // Version 6 is stored as the file's user_version, which SQLite open helpers compare with
        // their own version on opening.
        old.setVersion(6);
        old.close();

        provider.openDatabase();
        client.release();
        // The old row must still come back for route Red, despite its null direction_title.
        assertEquals(Collections.singletonList("Harvard"),
                StandIn.query(Uri.withAppendedPath(BusContract.StopsTable.contentUri, "routes/Red"), "stop_title", null));
    }

    @Test
    public void staleDataOffersARefreshAndItsAnswerSetsTheAnalyticsConsent() throws Exception {
        ActivityController<BusScheduleActivity> main = StandIn.launch();
        BusScheduleActivity activity = main.get();
        // The event is posted from a worker thread and joined, so the post has happened before the
        // dialog is looked up.
        Thread loader = new Thread(() -> EventBus.getDefault().post(new NoDirectionEvent()));
        loader.start();
        loader.join();

        AlertDialog stale = dialog(activity, StaleDataDialogFragment.FRAGMENT_TAG);
        // A second event while the dialog is up must not leave another one; after the click, the
        // tag finds no fragment.
        EventBus.getDefault().post(new NoDirectionEvent());
        assertEquals("Agency data out of date", ((TextView) stale.findViewById(R.id.alertTitle)).getText().toString());
        // Declining keeps analytics collection off and starts no refresh.
        click(stale, DialogInterface.BUTTON_NEGATIVE);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(StaleDataDialogFragment.FRAGMENT_TAG));
        assertFalse(collectionEnabled());
        assertNull(nextStarted());

        EventBus.getDefault().post(new NoDirectionEvent());
        // Accepting turns collection on and starts the transition activity.
        click(dialog(activity, StaleDataDialogFragment.FRAGMENT_TAG), DialogInterface.BUTTON_POSITIVE);
        assertTrue(collectionEnabled());
        assertEquals(StaleDataTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void mbtaMigrationIsOfferedOnceToAReturningUserAndRefreshes() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
        // One earlier session marks a returning user; commit writes the value before the activity
        // reads it.
        preferences.edit().putLong("PREFS_NUM_SESSIONS_KEY", 1).commit();
        ActivityController<BusScheduleActivity> main = Robolectric.buildActivity(BusScheduleActivity.class).setup();
        // Waits until any dialog has been shown, which here is the migration offer.
        StandIn.runUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog migration = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New MBTA data", ((TextView) migration.findViewById(R.id.alertTitle)).getText().toString());
        click(migration, DialogInterface.BUTTON_POSITIVE);
        assertFalse(migration.isShowing());
        assertEquals(StaleDataTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The completed flag is stored so the offer is not made again.
        assertTrue(preferences.getBoolean("MBTA_MIGRATION_COMPLETED", false));
        main.pause().stop().destroy();

        ActivityController<BusScheduleActivity> again = StandIn.launch();
        // Still only one dialog across both launches, so the second launch made no offer; the stop
        // spinner's text shows that data loaded.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(StandIn.routesTab(again.get()).stopSpinnerText.length() > 0);
        again.pause().stop().destroy();
    }
}
