package com.jalvenia.transportation.infra.network.responses.mbta;

/**
 * A related resource; its JSON "type" picks the subclass (AppModule).
 */
public class MbtaIncludeInfo {
	public String id;
}
