package com.jalvenia.transportation.infra.network.responses.mbta;

import java.util.List;

/**
 * A JSON:API document: the requested resources in data, and the related ones asked for with
 * include in included.
 */
public class MbtaResponse<T> {
	public T data;
	public List<MbtaIncludeInfo> included;
}
