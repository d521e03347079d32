/*
 * Gives the app a last-known device location and finds the stop nearest to a location. The
 * constructor starts a Play services connection and creates a fused location client.
 * requestLastLocation asks that client for the last fix and stores it in lastLocation when the
 * asynchronous result arrives. getLastLocation returns that stored value only while the connection
 * is up, so callers get null until a request has completed, while the connection is down, or when
 * both location permissions are missing. findNearestStopIndex is a static helper that needs no
 * instance.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import androidx.core.content.ContextCompat;


/**
 * Central location tracking utility. This utility requests the last known location and
 * checks the location permissions and the google play services connection before returning it.
 */
public class LocationTracker
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;
    private FusedLocationProviderClient locationClient;
    /**
     * Written only by the success listener in requestLastLocation, so it stays null until the
     * first result arrives, and a null result replaces an earlier fix.
     */
    private Location lastLocation;
    private Context context;

    public LocationTracker(Context context) {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous, so isConnected in getLastLocation stays false until it
        // completes; the empty callbacks below take no action on success, suspension or failure.
        apiClient.connect();
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
        this.context = context;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    public Location getLastLocation() {
        // Refused only when neither fine nor coarse permission is granted; either one alone is
        // enough.
        if (
                (ContextCompat.checkSelfPermission(apiClient.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(
                        apiClient.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED)
        ) {
            return null;
        }
        if (apiClient.isConnected()) {
            return lastLocation;
        }
        return null;
    }

    public void requestLastLocation() {
        if (
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
        ) {
            return;
        }
        // The listener runs later, so lastLocation is not yet updated when this method returns.
        locationClient.getLastLocation()
                .addOnSuccessListener(location -> LocationTracker.this.lastLocation = location);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    public static int findNearestStopIndex(Cursor cursor, Location location) {
        // moveToFirst also rejects an empty cursor. A null cursor, an empty one and a null
        // location all give 0, the same value as a match on the first row.
        if (cursor != null && cursor.moveToFirst() && location != null) {
            // Distances come back in metres, so starting at 1e9 lets the first row's distance
            // normally become the first best.
            float shortestDistance = 1e9f;
            int shortestCursorIndex = 0;
            do {
                float[] distBetween = new float[3];
                double latitude = Double.valueOf(
                        cursor.getString(cursor.getColumnIndex("stop_latitude"))
                );
                double longitude = Double.valueOf(
                        cursor.getString(cursor.getColumnIndex("stop_longitude"))
                );
                Location.distanceBetween(
                        location.getLatitude(),
                        location.getLongitude(),
                        latitude,
                        longitude,
                        distBetween
                );
                // Strict less-than keeps the earliest row on ties: distances 500, 200 and 200 give
                // position 1.
                if (distBetween[0] < shortestDistance) {
                    shortestCursorIndex = cursor.getPosition();
                    shortestDistance = distBetween[0];
                }
            } while (cursor.moveToNext());
            // Rewinds the cursor so the caller can read it from the start or move to the returned
            // position.
            cursor.moveToFirst();
            return shortestCursorIndex;
        }
        return 0;
    }

}
