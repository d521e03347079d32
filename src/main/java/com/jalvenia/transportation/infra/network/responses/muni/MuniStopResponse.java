/*
 * One stop of a direction: coordinates as text, plus a sequence number.
 */
package com.jalvenia.transportation.infra.network.responses.muni;

public class MuniStopResponse {
	public String stop_id;
	public String stop_name;
	public String stop_lat;
	public String stop_lon;
	public int stop_sequence;
}
