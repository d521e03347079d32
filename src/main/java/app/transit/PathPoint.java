package app.transit;

/**
 * One point of a route's path, as the feed gives it: latitude and longitude kept as text.
 */
public class PathPoint {

	private String latitude;

	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
