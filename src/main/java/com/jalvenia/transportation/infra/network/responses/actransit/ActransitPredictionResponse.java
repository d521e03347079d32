package com.jalvenia.transportation.infra.network.responses.actransit;

import serialization.JsonKey;

import java.util.List;

public class ActransitPredictionResponse {
	/**
	 * The key is hyphenated, which no Java identifier can spell, so it is mapped here.
	 */
	@JsonKey("bustime-response")
	public BustimeResponse bustimeResponse;

	public static class BustimeResponse {
		public List<ActransitPrediction> prd;
	}
}
