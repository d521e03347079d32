package com.jalvenia.transportation.infra.network.responses.muni;

import java.util.List;

/**
 * One direction of a route: shape_id is its tag, with its stops in order.
 */
public class MuniDirectionResponse {
	public String route_id;
	public String shape_id;
	public String trip_headsign;
	public String direction_name;
	public List<MuniStopResponse> stops;
}
