package com.jalvenia.transportation.infra.services;

import static org.junit.Assert.assertEquals;
import static standin.StandIn.query;
import static standin.StandIn.stopsOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import events.RefreshEvent;

import java.time.Clock;
import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;
import transit.data.BusContract;

@RunWith(RobolectricTestRunner.class)
public class StaleDataRecoveryIntentServiceTest {

    private StandInServer server;
    private int refreshes;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(Clock.systemUTC());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        StandIn.stop(server);
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        refreshes++;
    }

    @Test
    public void rebuildsTheDatabaseFromTheServerAndKeepsTheFavourites() throws Exception {
        query(BusContract.RoutesTable.contentUri, "tag", null);
        query(stopsOf("39", 0), "stop_tag", null);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues stale = new ContentValues();
        stale.put("tag", "withdrawn");
        stale.put("title", "Withdrawn");
        resolver.bulkInsert(BusContract.RoutesTable.contentUri, new ContentValues[] {stale});
        ContentValues favourite = new ContentValues();
        favourite.put("route_tag", "39");
        favourite.put("stop_tag", "1316");
        favourite.put("direction_tag", "39_0");
        resolver.insert(BusContract.FavoriteStopTable.contentUri, favourite);

        Robolectric.buildIntentService(StaleDataRecoveryIntentService.class,
                new Intent(RuntimeEnvironment.getApplication(), StaleDataRecoveryIntentService.class)).create().handleIntent();

        assertEquals(1, refreshes);
        assertEquals(Arrays.asList("1", "39", "Red"), query(BusContract.RoutesTable.contentUri, "tag", "tag"));
        assertEquals(Collections.singletonList("Huntington Ave @ Brigham Circle"),
                query(BusContract.VirtualFavoriteStopsTable.contentUri, "stop_title", null));
    }
}
