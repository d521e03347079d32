/*
 * Exercises the launcher's Favorites tab under Robolectric, with a local server started before
 * each test and stopped after it. Favourites go straight into the content provider through
 * storeFavorite before launch, and openFavorites selects the tab and waits for its view flipper to
 * reach the expected page. The tests then read cards by view id and pick menu items through
 * Robolectric's popup shadow. They cover cards with arrivals in stored order, the empty guide and
 * error pages, removal with undo, the rearrange hint and drag reordering. Several helpers are
 * public or package-level so other tests can reuse them.
 */
package com.jalvenia.transportation.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.databinding.MainBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.browse.RouteListFragmentTest;
import com.jalvenia.transportation.fragments.MainTabHolderFragment;
import com.jalvenia.transportation.mbta.R;

import java.time.Clock;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandIn;
import standin.StandInServer;
import transit.data.BusContract;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    /**
     * One test stops the first server and assigns a new one, so stopServer stops whichever is
     * current.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        // a device has been up for a while: the loaders' 15 s update throttle counts from boot
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    /** Stores a favourite stop of a route whose stops the app has fetched, as the Routes tab does. */
    public static void storeFavorite(String route, int direction, String stop, int order) throws Exception {
        // Routes are queried first, then this route's stops in the given direction, so the
        // favourite refers to a route and stops the app has already fetched. The query results
        // themselves are not used.
        StandIn.query(BusContract.RoutesTable.contentUri, "tag", null);
        StandIn.query(StandIn.stopsOf(route, direction), "stop_tag", null);
        ContentValues values = new ContentValues();
        values.put("route_tag", route);
        // The direction tag joins the route and the direction index with an underscore; route 39
        // and direction 1 give 39_1.
        values.put("direction_tag", route + "_" + direction);
        values.put("stop_tag", stop);
        // Cards appear highest order first: in the first test, orders 1 to 4 come out as cards 3
        // down to 0.
        values.put("favorite_order", order);
        RuntimeEnvironment.getApplication().getContentResolver().insert(BusContract.FavoriteStopTable.contentUri, values);
    }

    static List<String> storedFavorites() throws Exception {
        // In these tests the virtual table returns tags highest favorite_order first, unlike
        // favouriteStops, which reads the plain table in its stored order.
        return StandIn.query(BusContract.VirtualFavoriteStopsTable.contentUri, "stop_tag", null);
    }

    static MainBinding favoritesTab(BusScheduleActivity activity) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag(MainTabHolderFragment.FRAGMENT_TAG);
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            // The binding comes from the fragment's view, so a FavoritesFragment whose view is not
            // yet created is skipped, and the method returns null.
            if (tab instanceof FavoritesFragment && tab.getView() != null) {
                return DataBindingUtil.getBinding(tab.getView());
            }
        }
        return null;
    }

    /** Taps the tab and lets the pager scroll to it, as the host's frames would. */
    static void selectTab(BusScheduleActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // After a second of idling, computeScroll is called by hand to apply the scroller's
        // position, which a drawn frame would otherwise do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) activity.findViewById(R.id.pager)).computeScroll();
    }

    /** Launches with the Favorites tab shown once its load has ended on the flipper's page. */
    public static MainBinding openFavorites(BusScheduleActivity activity, int page) throws Exception {
        // The binding is fetched before the tab is selected, so the pager must already have
        // created the Favorites page.
        MainBinding tab = favoritesTab(activity);
        selectTab(activity, 1);
        // The page is the flipper's child index. In these tests 1 is the card list, 2 the empty
        // guide and 3 the error card.
        StandIn.runUntil(() -> tab.flipper.getDisplayedChild() == page);
        // Idling once more lets work queued on reaching the page, such as the hint dialog, run
        // before the tab is returned.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, tab.flipper.getDisplayedChild());
        return tab;
    }

    static RecyclerView list(MainBinding tab) {
        return tab.favoriteInclude.rvFavoriteStops;
    }

    static View card(MainBinding tab, int position) {
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, so
        // callers scroll or wait before asking for them.
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the card's menu and picks the item. */
    public static void chooseOnCard(MainBinding tab, int position, int item) {
        // The overflow button opens a popup. The shadow's listener is then called directly with
        // the found item, in place of a tap on the menu.
        card(tab, position).findViewById(R.id.ib_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All four texts are compared as one list, so a failure shows every field at once. The
     * prediction pattern accepts a value such as 4m or 30s, and the secondary text begins with a
     * comma, as in ", 12m, 25m".
     */
    private static void assertCard(View card, String route, String stop, String direction, String label) {
        assertEquals(Arrays.asList(route, stop, direction, label),
                Arrays.asList(text(card, R.id.route), text(card, R.id.stop), text(card, R.id.direction), text(card, R.id.arrives_in_tv)));
        // the server's next three trips: the first, then the two after it
        assertTrue(text(card, R.id.prediction).matches("\\d+[ms]"));
        assertTrue(text(card, R.id.predictionSecondary).matches(", \\d+[ms], \\d+[ms]"));
    }

    @Test
    public void showsOneCardPerFavoriteInTheirOrderWithTheServersArrivals() throws Exception {
        // Orders 1 to 4 are stored, so the card list should run Red direction 0, Red direction 1,
        // route 1, then route 39.
        storeFavorite("39", 1, "1318", 1);
        storeFavorite("1", 0, "2168", 2);
        // both directions of one line at one stop
        storeFavorite("Red", 1, "place-harsq", 3);
        storeFavorite("Red", 0, "place-harsq", 4);
        ActivityController<BusScheduleActivity> controller = StandIn.launch();
        BusScheduleActivity activity = controller.get();
        MainBinding tab = openFavorites(activity, 1);

        assertEquals(4, list(tab).getAdapter().getItemCount());
        assertCard(card(tab, 0), "Red Line", "Harvard", "South to Ashmont/Braintree", "Arrives in");
        assertCard(card(tab, 1), "Red Line", "Harvard", "North to Alewife", "Arrives in");
        // The two Harvard cards must differ in first arrival, so each card reads its own
        // direction's predictions.
        assertNotEquals(text(card(tab, 0), R.id.prediction), text(card(tab, 1), R.id.prediction));
        // Cards 2 and 3 are not laid out until the list scrolls, and card() would get a null
        // holder for them.
        list(tab).scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertCard(card(tab, 2), "1", "Massachusetts Ave @ Sidney St", "Outbound to Harvard Square", "Departs in");
        assertCard(card(tab, 3), "39", "Huntington Ave @ Forsyth Way", "Inbound to Back Bay Station", "Arrives in");
        assertEquals("A few seconds ago", text(tab.getRoot(), R.id.time_updated_tv));

        // the order saved on pause keeps the two directions apart, and removing one keeps the other
        controller.pause();
        // Read highest first, the orders come back 4 to 1, so the two Harvard rows kept separate
        // orders when saved.
        assertEquals(Arrays.asList("4", "3", "2", "1"),
                StandIn.query(BusContract.FavoriteStopTable.contentUri, "favorite_order", "favorite_order DESC"));
        controller.resume();
        StandIn.runUntil(() -> list(tab).findViewHolderForAdapterPosition(0) != null);
        // This removes card 0, the favourite with order 4. Idling 4 s lets the snackbar pass so
        // the delete runs.
        chooseOnCard(tab, 0, R.id.mi_remove);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StandIn.runUntil(() -> RouteListFragmentTest.favouriteStops().size() < 4);
        // The plain table still holds place-harsq once, for the other direction.
        assertEquals(Arrays.asList("1318", "2168", "place-harsq"), RouteListFragmentTest.favouriteStops());
    }

    @Test
    public void withoutFavoritesShowsTheGuideAndAFailedLoadTheErrorCardWithRetry() throws Exception {
        BusScheduleActivity activity = StandIn.launch().get();
        // With nothing stored, the flipper ends on page 2, the guide.
        MainBinding tab = openFavorites(activity, 2);
        assertTrue(StandIn.shownTexts(tab.getRoot()).contains("No favorites yet"));

        // The favourite is stored after the tab is open and the server is then stopped, so the
        // fab's reload fails and the flipper moves to page 3.
        storeFavorite("1", 0, "2168", 1);
        String baseUrl = System.getProperty("transit.baseUrl");
        server.stop();
        tab.favoriteInclude.fab.performClick();
        StandIn.runUntil(() -> tab.flipper.getDisplayedChild() == 3);
        assertEquals(Arrays.asList("Something went wrong", "There was a problem loading predictions for your favorites.", "Retry"),
                StandIn.shownTexts(tab.getRoot()));

        // The new server binds the same port, taken as the digits after the last colon of the
        // saved base URL, so the app's unchanged base URL reaches it on retry.
        server = new StandInServer(Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1)), Clock.systemUTC());
        server.start();
        tab.errorInclude.retryButton.performClick();
        StandIn.runUntil(() -> tab.flipper.getDisplayedChild() == 1);
        assertEquals(1, tab.flipper.getDisplayedChild());
        assertEquals("Massachusetts Ave @ Sidney St", text(card(tab, 0), R.id.stop));
    }

    @Test
    public void removingACardCanBeUndoneAndOtherwiseDeletesTheFavorite() throws Exception {
        storeFavorite("39", 1, "1318", 1);
        storeFavorite("1", 0, "2168", 2);
        BusScheduleActivity activity = StandIn.launch().get();
        MainBinding tab = openFavorites(activity, 1);

        // Card 0 is route 1's stop, which has the higher order 2. Its card leaves the list at
        // once.
        chooseOnCard(tab, 0, R.id.mi_remove);
        assertEquals(1, list(tab).getAdapter().getItemCount());
        assertEquals("Massachusetts Ave @ Sidney St removed from favorites.",
                text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        // Undo restores the card. After the snackbar's time both rows remain stored, highest order
        // first.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, list(tab).getAdapter().getItemCount());
        assertEquals("Massachusetts Ave @ Sidney St", text(card(tab, 0), R.id.stop));
        assertEquals(Arrays.asList("2168", "1318"), storedFavorites());

        // With no undo, the 4 s idle lets the snackbar go and starts the delete, which the wait
        // then follows.
        chooseOnCard(tab, 0, R.id.mi_remove);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // the card is gone at once; the delete runs in the background once the snackbar has gone
        StandIn.runUntil(() -> list(tab).getAdapter().getItemCount() == 1 && tab.flipper.getDisplayedChild() == 1
                && RouteListFragmentTest.favouriteStops().size() == 1);
        assertEquals(Arrays.asList("1318"), storedFavorites());
        assertEquals("Huntington Ave @ Forsyth Way", text(card(tab, 0), R.id.stop));
    }

    @Test
    public void aLongPressDragsACardToANewPlaceAndTheOrderIsSavedAfterTheHint() throws Exception {
        storeFavorite("39", 1, "1318", 1);
        storeFavorite("1", 0, "2168", 2);
        BusScheduleActivity activity = StandIn.launch().get();
        // The list's adapter is set asynchronously after launch, so the tab is selected only once
        // it exists.
        StandIn.runUntil(() -> list(favoritesTab(activity)).getAdapter() != null);
        MainBinding tab = openFavorites(activity, 1);

        // the hint shows on opening the tab until "don't show again" is checked
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(StandIn.shownTexts(hint.getWindow().getDecorView()).contains("Did you know you can rearrange favorites?"));
        ((CheckBox) hint.findViewById(R.id.show_again_checkbox)).setChecked(true);
        ((AlertDialog) hint).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Switching to tab 0 and back reopens Favorites. The latest dialog still being the
        // dismissed one shows that no new hint opened.
        shadowOf(Looper.getMainLooper()).idle();
        selectTab(activity, 0);
        selectTab(activity, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // frames take time while a card is dragged, as on a device
        ShadowChoreographer.setPaused(true);
        // The touch point is the first card's centre, in the list's coordinates.
        View first = card(tab, 0);
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list(tab).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for twice the long-press timeout starts a drag on the first card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // Ten moves, each an eighth of a card's height and 50 ms apart, end a card and a quarter
        // below the start, past the second card's centre, so the two swap.
        for (int step = 1; step <= 10; step++) {
            list(tab).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + step * first.getHeight() / 8f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list(tab).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y + first.getHeight() * 10 / 8f, 0));
        // A second of idling after the lift lets the drop animation finish and the new order be
        // written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Huntington Ave @ Forsyth Way", text(card(tab, 0), R.id.stop));
        assertEquals("Massachusetts Ave @ Sidney St", text(card(tab, 1), R.id.stop));
        // The stored order now puts 1318 first, matching the swapped cards.
        assertEquals(Arrays.asList("1318", "2168"), storedFavorites());
    }
}
