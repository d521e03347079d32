package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (README: Play services cannot work here without
 * its host app). The stand-in client always connects, so no result other than SUCCESS arises.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
