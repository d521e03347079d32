package com.jalvenia.transportation.infra.services;

import android.app.IntentService;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.mbta.R;

import app.predictions.MbtaApi;
import app.predictions.MbtaDataLoader;
import app.predictions.RouteDataSync;

import app.transit.FavoriteStop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import transit.data.BusContract;
import transit.data.RouteProvider;

import events.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Rebuilds the route database: it saves the favorites, deletes the database file, reloads routes,
 * restores the favorites, then posts a RefreshEvent.
 */
public class StaleDataRecoveryIntentService extends IntentService {
	EventBus eventBus = EventBus.getDefault();
	public StaleDataRecoveryIntentService() {
		super(StaleDataRecoveryIntentService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Uri uri = BusContract.FavoriteStopTable.contentUri;
		Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
		List<FavoriteStop> favoriteList = new ArrayList<>();
		Set<String> uniqueRoutes = new HashSet<>();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				FavoriteStop entry = FavoriteStop.fromCursor(cursor);
				// Every saved favorite is re-inserted with favorite set to 1, whatever it held
				// before.
				entry.favorite = 1;
				favoriteList.add(entry);
				uniqueRoutes.add(entry.routeTag);
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		ContentProviderClient providerClient = this.getContentResolver().acquireContentProviderClient(this.getString(R.string.authority));
		RouteProvider provider = (RouteProvider) providerClient.getLocalContentProvider();
		// The provider closes its handle before the file is deleted, so no open connection keeps
		// using the old database.
		provider.closeDatabase();
		providerClient.release();

		providerClient = this.getContentResolver().acquireContentProviderClient(this.getString(R.string.authority));
		// The file is deleted while a fresh client is held, and the provider then reopens it,
		// which creates the new database.
		this.deleteDatabase("bus_route_db"); // destroy outdated database
		provider = (RouteProvider) providerClient.getLocalContentProvider();
		provider.openDatabase();
		providerClient.release();

		// Load route names
		String agency = this.getString(R.string.agency);
		if ("mbta".equals(agency)) {
			MbtaApi mbtaApi = BusScheduleApplication.getInstance().getAppComponent().getMbtaApi();
			MbtaDataLoader.saveRoutes(this, mbtaApi.fetchRoutes());

			// Configurations are reloaded only for routes that have favorites. The set means each
			// route is fetched once, even with several favorite stops.
			for (String routeTag : uniqueRoutes) {
				MbtaDataLoader.saveRouteConfig(this, routeTag, mbtaApi.fetchStops(routeTag, "0"), mbtaApi.fetchStops(routeTag, "1"));
				RouteDataSync.loadRoutePath(this, agency, routeTag);
			}
		} else {
			RouteDataSync.loadRouteList(this, agency);
			for (String routeTag : uniqueRoutes) {
				RouteDataSync.loadRouteConfig(this, agency, routeTag);
			}
		}

		//re-add favorites
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		for (FavoriteStop favoriteStop : favoriteList) {
			ContentValues values = FavoriteStop.toValues(favoriteStop);
			ops.add(ContentProviderOperation
					.newInsert(Uri.withAppendedPath(BusContract.FavoriteStopTable.contentUri, "validated"))
					.withValues(values)
					.build());
		}
		// All inserts go in one batch. A favorite whose stop or direction the new data lacks is not
		// inserted, which fails the whole batch, so the inserts are then applied one at a time.
		// Such a favorite is dropped, unless its route has no stops at all, as when their download
		// failed: it is then kept unchecked, to show again once they load.
		try {
			this.getContentResolver().applyBatch(BusContract.authority, ops);
		} catch (RemoteException | OperationApplicationException e) {
			e.printStackTrace();
			for (int i = 0; i < ops.size(); i++) {
				try {
					this.getContentResolver().applyBatch(BusContract.authority, new ArrayList<>(Collections.singletonList(ops.get(i))));
				} catch (RemoteException | OperationApplicationException dropped) {
					Cursor stops = this.getContentResolver().query(Uri.withAppendedPath(BusContract.StopsTable.contentUri,
							"routes/" + favoriteList.get(i).routeTag), null, null, null, null);
					if (stops != null && stops.getCount() == 0) {
						this.getContentResolver().insert(uri, FavoriteStop.toValues(favoriteList.get(i)));
					}
					if (stops != null) {
						stops.close();
					}
				}
			}
		}

		eventBus.post(new RefreshEvent());
	}

}
