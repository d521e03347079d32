/*
 * Wraps the prediction list, which sits under the "bustime-response" key in a field named prd.
 */
package com.jalvenia.transportation.infra.network.responses.actransit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActransitPredictionResponse {
	@SerializedName("bustime-response")
	public BustimeResponse bustimeResponse;

	public static class BustimeResponse {
		public List<ActransitPrediction> prd;
	}
}
