/*
 * A route resource from the included list; its field names are the JSON keys exactly, snake_case
 * included.
 */
package com.jalvenia.transportation.infra.network.responses.mbta;

import java.util.List;

public class MbtaRouteIncludeInfo extends MbtaIncludeInfo {
	public Attributes attributes;

	public static class Attributes {
		public String short_name;
		public String long_name;
		public String color;
		public String text_color;
		public List<String> direction_names;
		public List<String> direction_destinations;
	}
}
