package com.jalvenia.transportation.infra.network.responses.mbta;

/**
 * The links of a prediction (route, stop, trip) or of a stop (parent_station).
 */
public class MbtaRelationships {
	public Data route;
	public Data stop;
	public Data trip;
	public Data parent_station;

	public static class Data {
		public Ref data;
	}

	public static class Ref {
		public String id;
		public String type;
	}
}
