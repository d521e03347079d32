/*
 * Fills in missing direction data for routes through a two-step flow on this one service. A
 * method-3 intent finds the route stats rows whose has_all_directions is "false" and starts this
 * service again once per route, with a method-4 intent carrying the route and agency tags. Each
 * method-4 intent fetches that route's routeConfig feed, parses its directions, saves them and
 * marks the row as complete, so a later method-3 pass skips the route.
 */
package com.jalvenia.transportation.infra.network;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.predictions.HttpFetcher;

import app.transit.Direction;
import app.transit.Route;

import app.transit.parser.DirectionParser;

import java.io.ByteArrayInputStream;
import java.net.URI;

import transit.data.BusContract;
import transit.data.RouteDatabase;

public class DirectionUpdateIntentService extends RouteDataIntentService {
	private static final String TAG = DirectionUpdateIntentService.class.getSimpleName();

	public DirectionUpdateIntentService() {
		super(DirectionUpdateIntentService.class.getSimpleName());
	}

	private void queueDirectionDownloads(Bundle intentBundle) {
		String agencyTag = intentBundle.getString("agency");
		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		// find routes without direction information
		String[] args = { "false" };
		// The argument is the string "false", so the column is matched as text, and rows holding
		// any other value are not queued.
		Cursor c = this.getContentResolver().query(BusContract.RouteStatsTable.contentUri, null, "has_all_directions=?", args, null);
		if(c != null && c.moveToFirst()) {
			if(c.moveToFirst()) {
				do {
					// queue bundle data for each route
					Bundle directionRequest = new Bundle();
					directionRequest.putInt("method", 4);
					String routeTag = c.getString(c.getColumnIndex("route_tag"));
					directionRequest.putString("route", routeTag);
					directionRequest.putString("agency", agencyTag);
					Intent dirIntent = new Intent();
					dirIntent.setClass(DirectionUpdateIntentService.this, DirectionUpdateIntentService.class);
					dirIntent.putExtras(directionRequest);
					startService(dirIntent);
				} while(c.moveToNext());
			}
		} else {
			// This branch runs both when no route lacks directions and when the query returns a
			// null cursor, and either way it sets the flag to true.
			Log.d(TAG, "No directions to download");
			// all direction information has already been downloaded for this agency
			prefs.edit().putBoolean("PREFS_DIRECTION_UPDATED_KEY", true).apply();
		}
		if (c != null) {
			c.close();
		}
	}
	private void downloadRouteDirections(Bundle intentBundle) {
		String agencyTag = intentBundle.getString("agency");
		String routeTag = intentBundle.getString("route");
		Log.d(TAG, "handling route direction update for: [route: " + routeTag + "]");
		getSharedPreferences("prefs", MODE_PRIVATE);

		// Only the route tag is URL-encoded. For agency "ac" and route "51B" this gives
		// ?command=routeConfig&a=ac&r=51B&terse&verbose.
		final String postLine = "?command=routeConfig&a="+agencyTag+"&r="+Uri.encode(routeTag)+"&terse&verbose";
		final URI line = URI.create("https://retro.umoiq.com/service/publicXMLFeed" + postLine);
		HttpFetcher fetcher = new HttpFetcher(line);
		String data = fetcher.fetch();
		String result = fetcher.getStatus();

		// Nothing is written unless both the fetch and the parse report "success". Otherwise the
		// route keeps has_all_directions false and is queued again on the next method-3 pass.
		if ("success".equals(result)) {
			DirectionParser directionParser = new DirectionParser(new ByteArrayInputStream(data.getBytes()));
			directionParser.parse();
			result = directionParser.getStatus();
			if("success".equals(result)) {
				Route busroute = directionParser.getRoute();
				Log.d(TAG, "Success: writing direction updates to database");
				RouteDatabase localDB = new RouteDatabase(this);
				localDB.openDatabase();
				for(Direction dir : busroute.getDirections()) {
					localDB.saveDirection(dir, busroute.getTag());
				}
				Uri updateUri = Uri.withAppendedPath(BusContract.RouteStatsTable.contentUri, busroute.getTag());
				ContentValues values = new ContentValues();
				values.put("has_all_directions", "true");
				getContentResolver().update(updateUri, values, null, null);
				localDB.closeDatabase();
				Log.d(TAG, "done");
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle intentBundle = intent.getExtras();
		int method = intentBundle.getInt("method");
		// This override does not call the parent handler, so the parent's method codes 0 and 1 do
		// nothing here, and neither does any code other than 3 or 4.
		switch(method) {
			case 4 :
				downloadRouteDirections(intentBundle);
				break;
			case 3 :
				queueDirectionDownloads(intentBundle);
				break;
		}
	}

}
