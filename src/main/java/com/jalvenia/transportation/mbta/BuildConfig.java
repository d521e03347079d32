package com.jalvenia.transportation.mbta;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
