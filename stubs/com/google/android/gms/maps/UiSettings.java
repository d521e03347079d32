package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps' UiSettings (the maps library needs the Play services app
 * to run). The stand-in map draws no controls, so the setting changes nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
