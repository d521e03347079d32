package tasks;

import android.content.ContentResolver;
import android.os.AsyncTask;

import app.transit.FavoriteStop;
import events.FavoritesUpdatedEvent;
import transit.data.BusContract;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores the favourite stops it is given: one whose favorite is 1 is added, any other is removed
 * by stop and route tag (and direction tag when it has one). Then FavoritesUpdatedEvent is posted.
 */
public class FavoriteUpdateTask extends AsyncTask<FavoriteStop, Void, Void> {

    private final ContentResolver contentResolver;
    private final EventBus eventBus;

    public FavoriteUpdateTask(ContentResolver contentResolver, EventBus eventBus) {
        this.contentResolver = contentResolver;
        this.eventBus = eventBus;
    }

    @Override
    protected Void doInBackground(FavoriteStop... stops) {
        for (FavoriteStop stop : stops) {
            if (stop.favorite == 1) {
                contentResolver.insert(BusContract.FavoriteStopTable.contentUri, FavoriteStop.toValues(stop));
            } else if (stop.directionTag == null) {
                contentResolver.delete(BusContract.FavoriteStopTable.contentUri, "stop_tag=? AND route_tag=?",
                        new String[]{stop.stopTag, stop.routeTag});
            } else {
                contentResolver.delete(BusContract.FavoriteStopTable.contentUri,
                        "stop_tag=? AND route_tag=? AND direction_tag=?",
                        new String[]{stop.stopTag, stop.routeTag, stop.directionTag});
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        eventBus.post(new FavoritesUpdatedEvent());
    }
}
