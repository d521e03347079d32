/*
 * Models one direction of a route: four strings read from a database row plus a list of stop tags,
 * which starts empty and is not filled by fromCursor. toString prints the strings and then each
 * stop tag.
 */
package app.transit;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Direction {

	private String tag = "";
	private String title = "";
	private String name = "";
	private String uiColumn = "";

	private List stopTags = new ArrayList();

    public static Direction fromCursor(Cursor cursor) {
        // Only a closed cursor yields null; the cursor is not moved, so the caller must position
        // it on a row first, and it is left open.
        if (cursor.isClosed()) {
            return null;
        }
        Direction direction = new Direction();
        direction.setTitle(cursor.getString(cursor.getColumnIndex("direction_title")));
        direction.setTag(cursor.getString(cursor.getColumnIndex("direction_tag")));
        direction.setName(cursor.getString(cursor.getColumnIndex("direction_name")));
        direction.setUiColumn(cursor.getString(cursor.getColumnIndex("direction_ui_column")));

        return direction;
    }

	public Direction() {

	}

	public String getName() {
		return name;
	}

	public List getStopTags() {
		return stopTags;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getUiColumn() {
		return uiColumn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStopTags(List stopTags) {
		this.stopTags = stopTags;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUiColumn(String uiColumn) {
		this.uiColumn = uiColumn;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ tag : " + tag + " ]");
		sb.append("[ title : " + title + " ]");
		sb.append("[ name : " + name + " ]");
		sb.append("[ UseForUI : " + uiColumn + " ]");
		sb.append(" [ Stop Tags : {");

		// Each element is cast to String, so a list holding any other type throws
		// ClassCastException here; every tag, the last included, is followed by ", ".
		for (Iterator itr = stopTags.iterator(); itr.hasNext();) {
			sb.append(((String) itr.next()));
			sb.append(", ");
		}
		sb.append("}");

		return sb.toString();
	}
}
