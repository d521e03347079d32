/*
 * Runs one ContentResolver query on a background thread and hands the resulting Cursor to a
 * callback on the main thread. The constructor captures every query argument, doInBackground
 * delegates to queryInBackground, and onPostExecute passes the result to deliverResult. A callback
 * must be set before the task finishes for the cursor to arrive, and the task itself never closes
 * the cursor, so closing it falls to whoever receives it. As an AsyncTask, each instance can be
 * executed only once.
 */
package com.jalvenia.transportation.map;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

public class RouteCursorTask extends AsyncTask<Void, Void, Cursor> {

    private static final String TAG = "RouteCursorTask";

    private ContentResolver resolver;
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;
    private CursorCallback callback;

    public RouteCursorTask(ContentResolver resolver, Uri uri, String[] projection,
                           String selection, String selectionArgs[], String sortOrder) {
        this.resolver = resolver;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    protected Cursor queryInBackground(Void... aVoid) {
        if (uri == null) {
            Log.d(TAG, "Returning null as uri was not set");
            return null;
        }

        // Runs off the main thread; the null projection, selection and sort order the activity
        // passes ask the provider for all columns and rows in its default order.
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    protected void deliverResult(Cursor cursor) {
        // A null callback, which the activity sets in onStop, discards the result; after cancel,
        // AsyncTask calls onCancelled instead of onPostExecute, so nothing reaches this method.
        if (callback != null)
            callback.onResult(cursor);
    }

    public void setCallback(CursorCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return queryInBackground(params);
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        deliverResult(cursor);
    }

    public interface CursorCallback {
        /**
         * Called with the result cursor of
         *      {@link ContentResolver#query(android.net.Uri, String[], String, String[], String)}
         */
        public void onResult(Cursor cursor);
    }
}
