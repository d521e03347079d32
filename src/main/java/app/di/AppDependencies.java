/*
 * Contract for the eight app-wide objects: AppComponentImpl supplies them from cached providers,
 * and ActivityComponentImpl wraps one instance, forwarding each getter and failing on null.
 */
package app.di;

import android.content.SharedPreferences;

import app.predictions.ActransitApi;
import app.predictions.MbtaApi;
import app.predictions.MuniApi;
import app.util2.LocationTracker;
import com.jalvenia.transportation.billing.BillingManager;
import com.jalvenia.transportation.billing.PurchaseManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Getter names differ from their types: getBillingManager yields PurchaseManager, getBillingStore
 * yields BillingManager.
 */
public interface AppDependencies {
    PurchaseManager getBillingManager();

    EventBus getEventBus();

    /**
     * Exposed here, though none of the inject helpers in ActivityComponentImpl sets a
     * LocationTracker on an activity.
     */
    LocationTracker getLocationTracker();

    ActransitApi getActransitApi();

    BillingManager getBillingStore();

    MuniApi getMuniApi();

    SharedPreferences getPreferences();

    MbtaApi getMbtaApi();
}
