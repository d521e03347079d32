/*
 * Holds one bus arrival prediction from the bus time reply, with equality based on stop, route and
 * predicted time.
 */
package com.jalvenia.transportation.infra.network.responses.actransit;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Each field is bound from the short reply key in its SerializedName, not from its Java name.
 */
public class ActransitPrediction {
	@SerializedName("tmstmp")
	public Date timestamp;
	@SerializedName("stpnm")
	public String stopName;
	@SerializedName("stpid")
	public String stopId;
	@SerializedName("rtdd")
	public String routeName;
	@SerializedName("rt")
	public String routeId;
	@SerializedName("rtdir")
	public String directionTitle;
	@SerializedName("schdtm")
	public Date scheduledTime;
	@SerializedName("prdtm")
	public Date predictionTime;
	@SerializedName("dly")
	public boolean delayed;
	// timestamp is ignored in comparisons
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ActransitPrediction that = (ActransitPrediction) o;

		// directionTitle, scheduledTime and delayed are also left out of the comparison. The four
		// string fields must be non-null in this object, and a null in the other object makes the
		// result false.
		if (!stopName.equals(that.stopName)) return false;
		if (!stopId.equals(that.stopId)) return false;
		if (!routeId.equals(that.routeId)) return false;
		if (!routeName.equals(that.routeName)) return false;
		return predictionTime != null ? predictionTime.equals(that.predictionTime) : that.predictionTime == null;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields as equals, in the same order, so equal predictions hash
		// alike, and a null predictionTime adds 0.
		int result = stopName.hashCode();
		result = 31 * result + stopId.hashCode();
		result = 31 * result + routeId.hashCode();
		result = 31 * result + routeName.hashCode();
		result = 31 * result + (predictionTime != null ? predictionTime.hashCode() : 0);
		return result;
	}
}
