/*
 * One route of the feed, with every field kept as text.
 */
package com.jalvenia.transportation.infra.network.responses.muni;

public class MuniRouteResponse {
	public String route_id;
	public String route_long_name;
	public String route_color;
}
