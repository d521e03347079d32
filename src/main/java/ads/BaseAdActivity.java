package ads;

import app.core.ComponentHolder;

/**
 * Base of an activity that shows ads: the ad unit it loads and how it shows an interstitial.
 */
public abstract class BaseAdActivity extends ComponentHolder {

    protected abstract String getAdUnitId();

    protected abstract void showInterstitial();
}
