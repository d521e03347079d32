/*
 * Models one route: identifying tag and title, two colors, a bounding box kept as latitude and
 * longitude strings, and lists of paths, directions and stops. fromCursor fills only the scalar
 * fields, so the lists must be attached through their setters. The setters store the given list
 * itself rather than a copy, and the getters return those same lists.
 */
package app.transit;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Route {

	private String tag = "";
	private String title = "";
	private String color = "";
	private String oppositeColor = "";
	private String minLatitude = "";
	private String maxLatitude = "";
	private String minLongitude = "";
	private String maxLongitude = "";
	/**
	 * paths has no default, so getPaths returns null until setPaths is called. Directions and
	 * stops start empty.
	 */
	private List paths;
	private List directions = new ArrayList();
	private List stops = new ArrayList();

    /**
     * Reads the current row without moving or closing the cursor. Paths, directions and stops
     * are not filled from it.
     */
    public static Route fromCursor(Cursor cursor) {
        Route model = new Route();
        // The column names are unprefixed here, unlike the stop_ and direction_ columns read by
        // Stop and Direction.
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")) );
        model.setColor(cursor.getString(cursor.getColumnIndex("color")));
        model.setOppositeColor(cursor.getString(cursor.getColumnIndex("opposite_color")));
        model.setTag(cursor.getString(cursor.getColumnIndex("tag")));
        model.setMaxLatitude(cursor.getString(cursor.getColumnIndex("max_latitude")));
        model.setMinLatitude(cursor.getString(cursor.getColumnIndex("min_latitude")));
        model.setMaxLongitude(cursor.getString(cursor.getColumnIndex("max_longitude")));
        model.setMinLongitude(cursor.getString(cursor.getColumnIndex("min_longitude")));
        return model;
    }

	public String getColor() {
		return color;
	}

	/**
	 * The typed return is unchecked: setStops takes a raw List, so an element of another type
	 * fails only when it is read as a Stop.
	 */
	public List<Stop> getStops() {
		return stops;
	}

	public String getMaxLatitude() {
		return maxLatitude;
	}

	public String getMaxLongitude() {
		return maxLongitude;
	}

	public String getMinLatitude() {
		return minLatitude;
	}

	public String getMinLongitude() {
		return minLongitude;
	}

	public String getOppositeColor() {
		return oppositeColor;
	}

	public List<RoutePath> getPaths() {
		return paths;
	}

	public List<Direction> getDirections() {
		return directions;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setStops(List stops) {
		this.stops = stops;
	}

	public void setMaxLatitude(String maxLatitude) {
		this.maxLatitude = maxLatitude;
	}

	public void setMaxLongitude(String maxLongitude) {
		this.maxLongitude = maxLongitude;
	}

	public void setMinLatitude(String minLatitude) {
		this.minLatitude = minLatitude;
	}

	public void setMinLongitude(String minLongitude) {
		this.minLongitude = minLongitude;
	}

	public void setOppositeColor(String oppositeColor) {
		this.oppositeColor = oppositeColor;
	}

	/**
	 * Stores the list itself; getPaths then returns it unchecked as a list of RoutePath.
	 */
	public void setPaths(List paths) {
		this.paths = paths;
	}

	public void setDirections(List directions) {
		this.directions = directions;
	}

	public String toString() {
		// Only title and tag appear; colors, bounds and lists are left out.
		return new String("[ title : " + title + " ] [ tag : " + tag + " ]");
	}

	public void setTag(String tag) {
		this.tag = tag;

	}

	public void setTitle(String title) {
		this.title = title;
	}
}
