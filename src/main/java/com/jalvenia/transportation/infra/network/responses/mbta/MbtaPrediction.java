/*
 * Exposes one MBTA prediction's arrival and departure times to the prediction loader by reading
 * them from its attributes object, which must be non-null.
 */
package com.jalvenia.transportation.infra.network.responses.mbta;

import app.predictions.PredictionLoader;

import java.util.Date;

public class MbtaPrediction implements PredictionLoader.ArrivalTimes {
	public String id;
	public MbtaPredictionAttribute attributes;
	public String type;
	public MbtaRelationships relationships;

	@Override
	public Date getArrivalTime() {
		return this.attributes.arrival_time;
	}

	@Override
	public Date getDepartureTime() {
		return this.attributes.departure_time;
	}
}
