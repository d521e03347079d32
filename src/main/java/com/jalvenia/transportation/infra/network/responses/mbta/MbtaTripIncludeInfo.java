/*
 * A trip resource, read only for its headsign text.
 */
package com.jalvenia.transportation.infra.network.responses.mbta;

public class MbtaTripIncludeInfo extends MbtaIncludeInfo {
	public Attributes attributes;

	public static class Attributes {
		public String headsign;
	}
}
