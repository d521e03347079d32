package com.jalvenia.transportation.infra.network.responses.mbta;

import java.util.Date;

/**
 * direction_id is read as text and parsed where it is compared.
 */
public class MbtaPredictionAttribute {
	public Date arrival_time;
	public Date departure_time;
	public String direction_id;
}
