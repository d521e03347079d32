/*
 * Loads route data on a background worker, chosen by the intent's method code and agency tag.
 * Method 0 loads one route's configuration and method 1 loads the agency's route list. Each goes
 * through the MBTA or Muni API and its loader, or through RouteDataSync for any other agency;
 * other codes do nothing.
 */
package com.jalvenia.transportation.infra.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.BaseBundle;

import com.jalvenia.transportation.BusScheduleApplication;

import app.predictions.MbtaApi;
import app.predictions.MbtaDataLoader;
import app.predictions.MuniApi;
import app.predictions.MuniDataLoader;
import app.predictions.RouteDataSync;

public class RouteDataIntentService extends IntentService {
	/**
	 * Both API sources are taken from the application component when the service is constructed,
	 * so the application instance must already exist by then.
	 */
	private MbtaApi mbtaRouteSource = BusScheduleApplication.getInstance().getAppComponent().getMbtaApi();
	private MuniApi muniRouteSource = BusScheduleApplication.getInstance().getAppComponent().getMuniApi();
	public RouteDataIntentService() {
		this("RouteDataIntentService");
	}

	public RouteDataIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			BaseBundle bundle = intent.getExtras();
			int method = bundle.getInt("method");
			String agency = bundle.getString("agency");
			String route = bundle.getString("route");
			if (method == 0) {
				if(agency.equals("mbta")) {
					// MBTA stops are fetched separately for directions "0" and "1" before the
					// route path is loaded.
					MbtaDataLoader.saveRouteConfig(this, route, mbtaRouteSource.fetchStops(route, "0"), mbtaRouteSource.fetchStops(route, "1"));
					RouteDataSync.loadRoutePath(this, agency, route);
				} else if (agency.equals("sf-muni")) {
					MuniDataLoader.saveRouteDirections(this, route, muniRouteSource.fetchDirections(route, MuniDataLoader.buildAuthToken()));
				} else {
					RouteDataSync.loadRouteConfig(this, agency, route);
				}
			} else if (method == 1) {
				if(agency.equals("mbta")) {
					MbtaDataLoader.saveRoutes(this, mbtaRouteSource.fetchRoutes());
				} else if(agency.equals("sf-muni")) {
					MuniDataLoader.saveRoutes(this, muniRouteSource.fetchRoutes(MuniDataLoader.buildAuthToken()));
				} else {
					RouteDataSync.loadRouteList(this, agency);
				}
			}
		}
	}
}
