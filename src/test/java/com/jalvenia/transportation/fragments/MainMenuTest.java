/*
 * Robolectric tests that pick items from the main screen's toolbar menu and check the intents they
 * start: share, contact support, privacy policy and settings. Before each test, launch starts a
 * StandIn server and a fresh BusScheduleActivity. After each test, finish takes the activity
 * through pause, stop and destroy before it stops the server.
 */
package com.jalvenia.transportation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import app.util2.TextHelper;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;
import com.jalvenia.transportation.settings.SettingsActivity;

import java.time.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import standin.StandInServer;

/** The main screen's menu, picked from the toolbar's overflow as a user picks it. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private StandInServer server;
    private ActivityController<BusScheduleActivity> controller;
    private BusScheduleActivity activity;

    @Before
    public void launch() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        controller = StandIn.launch();
        activity = controller.get();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
        StandIn.stop(server);
    }

    /**
     * Read from the toolbar again on every call.
     */
    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Performs the item as a tap would and idles the main looper so anything its handler posts
     * gets to run. Returns the next intent started, or null if there is none.
     */
    private Intent pick(int itemId) {
        menu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's shadow, so the intent is seen whichever context started it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareOffersTheAppsNameAndStoreLinkToTheChosenApp() throws Exception {
        // Registers one activity that accepts ACTION_SEND for text/plain, so the share submenu has
        // a target to pick.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, send);

        MenuItem share = menu().findItem(R.id.mi_share);
        // The item is performed before getSubMenu is read, so its submenu is prepared first.
        menu().performIdentifierAction(R.id.mi_share, 0);
        Menu targets = share.getSubMenu();
        ((MenuBuilder) targets).performItemAction(targets.getItem(0), 0);

        // The intent names the chosen component directly. Its subject is the app's name, and its
        // text is that name followed by a store link.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Bus Schedule", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Bus Schedule: market://details?id=com.jalvenia.transportation.mbta",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactSupportWritesToTheSupportAddress() {
        Intent email = pick(R.id.mi_contact_support);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:support@transit.example"), email.getData());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        Intent view = pick(R.id.mi_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected page comes from TextHelper, so this test follows any change to that
        // address.
        assertEquals(Uri.parse(TextHelper.getPrivacyPolicyUrl()), view.getData());
    }

    @Test
    public void settingsOpensWithItsTitleAndUpReturns() {
        // The menu's mi_developer_setting item opens SettingsActivity.
        Intent open = pick(R.id.mi_developer_setting);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        Toolbar toolbar = settings.get().findViewById(R.id.toolbar);
        assertEquals("Developer settings", toolbar.getTitle().toString());

        // Finds the toolbar's navigation button by type rather than by id and clicks it. The
        // assert below then requires the screen to be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
    }
}
