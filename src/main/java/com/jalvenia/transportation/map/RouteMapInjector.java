/*
 * Static setters that assign prediction API clients, an event bus and a billing manager directly
 * into package-visible fields of a RouteMapActivity, so a dependency graph can fill them without
 * constructor parameters. Each setter overwrites its field, and nothing here checks for null.
 */
package com.jalvenia.transportation.map;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import com.jalvenia.transportation.billing.BillingManager;
import org.greenrobot.eventbus.EventBus;

public abstract class RouteMapInjector {
    public static void setMbtaApiService(RouteMapActivity object, MbtaApi value) {
        object.mbtaApi = value;
    }

    public static void setMuniApiService(RouteMapActivity object, MuniApi value) {
        object.muniApi = value;
    }

    public static void setActransitApiService(RouteMapActivity object, ActransitApi value) {
        object.actransitApi = value;
    }

    public static void setEventBus(RouteMapActivity object, EventBus value) {
        object.eventBus = value;
    }

    public static void setBillingManager(RouteMapActivity object, BillingManager value) {
        object.billing = value;
    }
}
