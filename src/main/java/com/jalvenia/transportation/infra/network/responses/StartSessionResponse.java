package com.jalvenia.transportation.infra.network.responses;

import app.transit.AdControl;

import java.util.ArrayList;

/**
 * These fields have no SerializedName, so each one is bound by its own name.
 */
public class StartSessionResponse {
	public String status;
	public ArrayList<AdControl> ad_controls;
}
