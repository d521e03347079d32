package app.util2;

import android.content.Context;
import android.os.Handler;

import app.transit.AdControl;

import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.billing.BillingManager;

import java.util.Random;

/**
 * This utility is used to help trigger tasks based on a delay. With the configured probability,
 * the task is posted immediately or after a fixed or random delay, unless the billing check
 * reports an ad removal purchase.
 */
public class RandomizedDelayTrigger {

    public interface TriggerTask extends Runnable {

    }

    private Context context;
    private AdControl config;
    private final Handler handler = new Handler();
    private final BillingManager billing;
    private TriggerTask task;
    private long delayMillis;
    private boolean enabled;
    private float defaultChance;

    public RandomizedDelayTrigger(
            Context context,
            AdControl config,
            BillingManager billing,
            TriggerTask task,
            long delayMillis,
            boolean enabled,
            float defaultChance
    ) {
        this.context = context;
        this.config = config;
        this.billing = billing;
        this.task = task;
        this.delayMillis = delayMillis;
        this.enabled = enabled;
        this.defaultChance = defaultChance;
    }

    public boolean trigger() {
        // A purchase short-circuits everything, before any random draw or scheduling.
        if (billing.hasAdRemovalPurchase()) {
            return false;
        }

        boolean enabled = config != null ? config.enabled : this.enabled;
        // The probability becomes a one-in-N draw. 0.25 gives 4, so nextInt(4) == 0 fires about
        // one call in four; 0.3 truncates to 3.
        int oneIn = (int)(
                1.0f / (this.config != null ? this.config.displayProbability : defaultChance)
        );
        Random rand = BusScheduleApplication.random;
        boolean random = (rand.nextInt(oneIn) == 0);
        long startDelay = delayMillis;
        if (config != null) {
            if ("fixed".equals(config.delayType)) {
                startDelay = config.fixedStartDelay;
            } else if ("random".equals(config.delayType)) {
                // The random delay lies in [minStartDelay, maxStartDelay). For example, 1000 and
                // 5000 give 1000 to 4999 ms. Equal bounds give minStartDelay.
                startDelay = config.minStartDelay + (config.maxStartDelay > config.minStartDelay
                        ? rand.nextInt((int) (config.maxStartDelay - config.minStartDelay)) : 0);
            }
        }
        if (enabled && random) {
            // Clearing pending posts keeps at most one scheduled run of the task.
            handler.removeCallbacks(task);
            if (startDelay > 0) {
                handler.postDelayed(task, startDelay);
            } else {
                handler.post(task);
            }
            return true;
        }

        return false;
    }

}
