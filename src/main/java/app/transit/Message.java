/*
 * Carries one service message between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the same seven fields in the same order, and priority, which has no
 * accessor, is set only by that constructor.
 */
package app.transit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Message implements Parcelable {

	public String routeTag;
	public String id;
	public boolean sendToBuses;
	private String priority;
	public String text;
	public String startBoundary;
	public String endBoundary;
	/**
	 * Not parceled: an instance built from a Parcel gets a fresh empty list here, whatever the
	 * sender held.
	 */
	public List mRouteConfiguredForMessages = new ArrayList();

	protected Message(Parcel in) {
		routeTag = in.readString();
		id = in.readString();
		// The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
		sendToBuses = in.readByte() != 0;
		priority = in.readString();
		text = in.readString();
		startBoundary = in.readString();
		endBoundary = in.readString();
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(routeTag);
		parcel.writeString(id);
		parcel.writeByte((byte) (sendToBuses ? 1 : 0));
		parcel.writeString(priority);
		parcel.writeString(text);
		parcel.writeString(startBoundary);
		parcel.writeString(endBoundary);
	}

	@Override
	public String toString() {
		return "Message{" +
				"routeTag='" + routeTag + '\'' +
				", id='" + id + '\'' +
				", sendToBuses=" + sendToBuses +
				", priority='" + priority + '\'' +
				", text='" + text + '\'' +
				", startBoundary='" + startBoundary + '\'' +
				", endBoundary='" + endBoundary + '\'' +
				", mRouteConfiguredForMessages=" + mRouteConfiguredForMessages +
				'}';
	}
}
