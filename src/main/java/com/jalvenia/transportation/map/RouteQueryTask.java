/*
 * Runs a route path lookup off the main thread. doInBackground casts its arguments to strings and
 * queries the content provider's route path table for rows whose route_tag equals the first one.
 * onPostExecute then hands the cursor to a callback on the main thread. That callback, set through
 * setResultCallback before the task finishes, takes ownership of the cursor; without one, the
 * cursor is closed here.
 */
package com.jalvenia.transportation.map;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import transit.data.BusContract;

/**
 * An AsyncTask to execute Route queries to ContentProvider.
 */

public class RouteQueryTask extends AsyncTask {

    private Context context;
    private ResultCallback resultCallback;

    public RouteQueryTask(Context context) {
        this.context = context;
    }

    /**
     * Execute query.
     */
    protected Cursor queryRoute(String... routes) {
        // With no route tag there is no query, and the callback receives null.
        if (routes.length == 0) {
            return null;
        }

        // Only the first tag is used; any further arguments are ignored.
        String route = routes[0];
        String selection = "route_tag=?";
        String[] selectionArgs = {route};
        return context.getContentResolver().query(
                BusContract.RoutePathTable.contentUri, null, selection, selectionArgs, null);
    }

    /**
     * Invoke the result callback.
     *
     * @param cursor the result.
     */
    protected void handleResult(Cursor cursor) {
        super.onPostExecute(cursor);
        if (resultCallback != null) {
            resultCallback.onResult(cursor);
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryRoute((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Cursor) o);
    }

    public static interface ResultCallback {
        void onResult(Cursor cursor);
    }
}
