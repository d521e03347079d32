/*
 * Holds one Muni stop prediction and exposes its arrival and departure timestamps to the
 * prediction loader through the ArrivalTimes interface.
 */
package com.jalvenia.transportation.infra.network.responses.muni;

import app.predictions.PredictionLoader;

import java.util.Date;

public class MuniPredictionResponse implements PredictionLoader.ArrivalTimes {
	public String trip_id;
	public String route_id;
	public String route_short_name;
	public String route_long_name;
	public String direction_name;
	public Date arrival_timestamp;
	public Date departure_timestamp;
	public String stop_id;
	public String stop_name;
	public int stop_sequence;
	/**
	 * Boxed, so a reply that has no delay leaves null rather than 0.
	 */
	public Integer arrival_delay;
	public Integer departure_delay;
	public String isUpdated;

	@Override
	public Date getArrivalTime() {
		return this.arrival_timestamp;
	}

	@Override
	public Date getDepartureTime() {
		return this.departure_timestamp;
	}
}
