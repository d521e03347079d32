/*
 * Holds one predicted arrival as four strings set and read through plain accessors; every field
 * starts as an empty string, not null.
 */
package app.transit;

public class Arrival {

	/**
	 * Predictions sorts arrivals by parsing this with Long.valueOf, so an arrival left at the
	 * empty default throws NumberFormatException there.
	 */
	private String epoch = "";
	private String departing = "";
	private String minutes = "";
	private String seconds = "";

	public String getEpoch() {
		return epoch;
	}

	public String getDeparting() {
		return departing;
	}

	public String getMinutes() {
		return minutes;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setEpoch(String epoch) {
		this.epoch = epoch;
	}

	public void setDeparting(String departing) {
		this.departing = departing;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[epoch : " + epoch + "]");
		sb.append("[seconds : " + seconds + "]");
		sb.append("[minutes : " + minutes + "]");
		sb.append("[isDepart : " + departing + "]");
		return sb.toString();
	}
}
