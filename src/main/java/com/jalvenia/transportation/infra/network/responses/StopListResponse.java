package com.jalvenia.transportation.infra.network.responses;

import app.transit.Stop;

import java.util.List;

/**
 * These fields have no SerializedName, so each one is bound by its own name.
 */
public class StopListResponse {
	public String status;
	public String message;
	public List<Stop> stops;
}
