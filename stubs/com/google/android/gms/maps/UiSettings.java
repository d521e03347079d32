package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps' UiSettings (the maps library needs the Play services app
 * to run). The stand-in map draws no controls; it only keeps the setting.
 */
public final class UiSettings {

    private boolean mMapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mMapToolbarEnabled;
    }
}
