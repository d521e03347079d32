/*
 * Factory methods for the app-wide objects, each building a new instance on every call; the
 * provider classes call them and AppComponentImpl caches the results. The three transit clients
 * are Retrofit interfaces, each with its own Gson setup for dates and, for one of them,
 * polymorphic JSON. Preferences, location tracking and the purchase manager are tied to the
 * application passed in.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.adapters.CustomDateTimeTypeAdapter;
import app.adapters.OffsetDateTimeTypeAdapter;
import app.predictions.ActransitApi;
import app.predictions.Endpoints;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.util2.LocationTracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaRouteIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaStopIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaTripIncludeInfo;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {
    /**
     * Application context used for shared preferences, the location tracker and the
     * PurchaseManager.
     */
    private BusScheduleApplication application;

    public AppModule(BusScheduleApplication application) {
        this.application = application;
    }

    public ActransitApi provideActransitApi() {
        // Date fields in this API's JSON go through the offset date-time adapter, while the other
        // two clients use CustomDateTimeTypeAdapter.
        final OffsetDateTimeTypeAdapter dateTime = new OffsetDateTimeTypeAdapter();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, dateTime)
                .create();
        // Response bodies are parsed by the Gson above; the returned object is a
        // Retrofit-generated implementation of ActransitApi.
        return new Retrofit.Builder()
                .baseUrl(Endpoints.at("https://api.actransit.org/transit/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ActransitApi.class);
    }

    public BillingManager provideBillingStore(SharedPreferences preferences) {
        // Makes a new BillingManager on each call; sharing comes only from the cached provider
        // that calls this.
        return new BillingManager(preferences);
    }

    /**
     * Hands back EventBus.getDefault(). Callers pass it on as the event bus.
     */
    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    /**
     * A new tracker per call, built on the application rather than an activity.
     */
    public LocationTracker provideLocationTracker() {
        return new LocationTracker(application);
    }

    public MbtaApi provideMbtaApi() {
        // Items whose JSON "type" field is "route", "stop" or "trip" are read as the matching
        // subclass; any other value makes deserialization fail.
        final RuntimeTypeAdapterFactory<MbtaIncludeInfo> adapter = RuntimeTypeAdapterFactory.of(MbtaIncludeInfo.class, "type")
                .registerSubtype(MbtaRouteIncludeInfo.class, "route")
                .registerSubtype(MbtaStopIncludeInfo.class, "stop")
                .registerSubtype(MbtaTripIncludeInfo.class, "trip");
        final CustomDateTimeTypeAdapter dateTime = new CustomDateTimeTypeAdapter();
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(adapter)
                .registerTypeAdapter(Date.class, dateTime)
                .create();
        return new Retrofit.Builder()
                .baseUrl(Endpoints.at("https://api-v3.mbta.com"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(MbtaApi.class);
    }

    public MuniApi provideMuniApi() {
        final CustomDateTimeTypeAdapter dateTime = new CustomDateTimeTypeAdapter();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, dateTime)
                .create();
        return new Retrofit.Builder()
                .baseUrl(Endpoints.at("https://muni-api.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(MuniApi.class);
    }

    public SharedPreferences providePreferences() {
        // Android returns the same SharedPreferences object for a given name within one process,
        // and MODE_PRIVATE keeps the file readable only by this app.
        return application.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * The EventBus argument is the value served by getEventBus, and PurchaseManager takes it
     * as its event bus.
     */
    public PurchaseManager provideBillingManager(SharedPreferences sharedPreferences, EventBus eventBus, BillingManager billingManager) {
        // Also passes the application, not an activity, as the PurchaseManager's context.
        return new PurchaseManager(application, sharedPreferences, eventBus, billingManager);
    }
}
