/*
 * Models a transit stop that can be built three ways: Gson fills it from JSON using the annotated
 * keys, fromCursor fills it from a database row, and the Parcel constructor restores it from
 * writeToParcel's output. fromCursor does not set route, while the Parcel round trip copies all
 * eight fields.
 */
package app.transit;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Stop implements Parcelable {

    @SerializedName("tag")
	private String tag = "";

    @SerializedName("title")
	private String title = "";

    @SerializedName("lat")
	private String latitude = "";

    @SerializedName("lon")
	private String longitude = "";

    @SerializedName("stop_id")
	private String stopId = "";

    /**
     * The only field without a default; fromCursor does not read it, so a Stop built from the
     * database keeps route null.
     */
    @SerializedName("route")
	private String route;

    private int order = 0;

    /**
     * Set only by setFavorite, fromCursor and the Parcel constructor, and read only by
     * writeToParcel, so it survives parceling but has no getter.
     */
    private int favorite = 0;

    public static Stop fromCursor(Cursor cursor) {
        Stop model = new Stop();
        // Reads the row the cursor is on without moving or closing it; database columns carry a
        // stop_ prefix that the JSON keys lack, and the favorite flag is copied as stored, with no
        // check that it is 0 or 1.
        model.setTitle(cursor.getString(cursor.getColumnIndex("stop_title")));
        model.setTag(cursor.getString(cursor.getColumnIndex("stop_tag")));
        model.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
        model.setLatitude(cursor.getString(cursor.getColumnIndex("stop_latitude")));
        model.setLongitude(cursor.getString(cursor.getColumnIndex("stop_longitude")));
        model.setStopId(cursor.getString(cursor.getColumnIndex("stop_id")));
        model.setOrder(cursor.getInt(cursor.getColumnIndex("stop_order")));
        return model;
    }

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getRoute() {
		return route;
	}

	public String getStopId() {
		return stopId;
	}

	public int getOrder() {
		return order;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

    /**
     * Sets the favorite flag as read from the database.
     *
     * @param isFavorite the favorite flag
     */
	public void setFavorite(int isFavorite) {
		this.favorite = isFavorite;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Omits order and favorite.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ tag : " + tag + " ] ");
		sb.append("[ title : " + title + " ]");
		sb.append("[ latitude : " + latitude + " ]");
		sb.append("[ longitutde : " + longitude + " ]");
		sb.append("[ stopId : " + stopId + " ]");
		sb.append("[ route: " + route + " ]");

		return sb.toString();
	}

    public Stop(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight writes must stay in the order the Parcel constructor reads them; the stream
        // carries no names, so a mismatch shifts every later field.
        dest.writeString(this.tag);
        dest.writeString(this.title);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.stopId);
        dest.writeString(this.route);
        dest.writeInt(this.order);
        dest.writeInt(this.favorite);
    }

    protected Stop(Parcel in) {
        this.tag = in.readString();
        this.title = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.stopId = in.readString();
        this.route = in.readString();
        this.order = in.readInt();
        this.favorite = in.readInt();
    }

    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel source) {
            return new Stop(source);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };
}
