/*
 * Ad-control settings are read from a content provider once a loader finishes. Callbacks are
 * handed to a LoaderManager, whose loader comes from onCreateLoader and whose result reaches
 * onLoadFinished, which starts an asynchronous query through queryHandler. The query's reply
 * arrives in handleQueryResult, which only counts and logs the rows, then closes the cursor.
 */
package app.schedule;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.jalvenia.transportation.infra.network.responses.StartSessionResponse;

import transit.data.BusContract;

public class AdSettingsLoader implements LoaderManager.LoaderCallbacks {
    private static final String TAG = "AdSettingsLoader";
    public Context context;
    private final AsyncQueryHandler queryHandler;

    public AdSettingsLoader(Context context) {
        this.context = context;
        // The resolver comes from the application context so the handler does not hold the
        // passed-in context; being a Handler, it must be built on a thread with a Looper.
        queryHandler = new AsyncQueryHandler(this.context.getApplicationContext().getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                handleQueryResult(token, cookie, cursor);
            }
        };
    }

    public void loadSettings(Loader loader, StartSessionResponse response) {
        Uri allAdSettingsUri = BusContract.AdControlsTable.contentUri;
        String[] fields = new String[]{
                "target_ad_name",
                "enabled",
                "delay_type",
                "fixed_start_delay",
                "display_probability",
                "min_start_delay",
                "max_start_delay"
        };
        // Token 0 and a null cookie reach handleQueryResult unchanged; null selection and sort ask
        // for every row in provider order.
        this.queryHandler.startQuery(0, null, allAdSettingsUri, fields, null, null, null);
    }

    public void handleQueryResult(int token, Object cookie, Cursor cursor) {
        Log.d(TAG, "query complete");
        int numberOfRecords = 0;
        if (cursor != null) {
            numberOfRecords = cursor.getCount();
            // Closing here is required because this callback is the only holder of the cursor; a
            // null cursor counts as zero rows.
            cursor.close();
        }
        Log.d(TAG, "crusor has: " + numberOfRecords);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader(context) {
            @Override
            public StartSessionResponse loadInBackground() {
                return null;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.loadSettings(loader, (StartSessionResponse) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
