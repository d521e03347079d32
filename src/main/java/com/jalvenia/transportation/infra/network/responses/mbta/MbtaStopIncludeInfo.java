/*
 * A stop resource with numeric coordinates, linked through relationships to its parent station.
 */
package com.jalvenia.transportation.infra.network.responses.mbta;

public class MbtaStopIncludeInfo extends MbtaIncludeInfo {
	public Attributes attributes;
	public MbtaRelationships relationships;

	public static class Attributes {
		public String name;
		public double latitude;
		public double longitude;
	}
}
