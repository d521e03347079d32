/*
 * Static setters that put an event bus, a billing manager and three transit prediction API clients
 * into package-visible fields of a MoreRoutePredictionFragment. They must run before
 * onViewCreated, which may query the billing manager, and before onActivityCreated, whose loader
 * receives the API clients and the bus.
 */
package com.jalvenia.transportation.more;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import com.jalvenia.transportation.billing.BillingManager;
import org.greenrobot.eventbus.EventBus;

public abstract class MoreRoutePredictionInjector {

    public static void setEventBus(MoreRoutePredictionFragment object, EventBus value) {
        object.mEventBus = value;
    }

    public static void setBillingManager(MoreRoutePredictionFragment object, BillingManager value) {
        object.mBillingManager = value;
    }

    public static void setActransitApiService(MoreRoutePredictionFragment object, ActransitApi value) {
        object.actransitApiService = value;
    }

    public static void setMbtaApiService(MoreRoutePredictionFragment object, MbtaApi value) {
        object.mbtaApiService = value;
    }

    public static void setMuniApiService(MoreRoutePredictionFragment object, MuniApi value) {
        object.muniApiService = value;
    }
}
