package app.transit;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A stop saved as favorite.
 */

public class FavoriteStop {

    /**
     * The route identifier.
     */
    public String routeTag;
    /**
     * The direction identifier.
     */
    public String directionTag;

    /**
     * A string property used internally to identify a favorite stop.
     */
    public String stopTag;

    /**
     * The position on the favorites table.
     */
    public int favoriteOrder;
    /**
     * 1 when the stop is to be added as favorite, 0 when it is to be removed.
     */
    public int favorite;

    /**
     * This constructor leaves all three tags null and the flag and the order at zero.
     */
    public FavoriteStop(){
    }

    /**
     * Converts an instance of this class into Content values.
     * @param stop the instance to be converted.
     * @return the content values representing the instance.
     */
    public static ContentValues toValues(FavoriteStop stop) {
        // favorite is not written, so it does not survive a round trip through the table.
        ContentValues values = new ContentValues();
        values.put("route_tag", stop.routeTag);
        values.put("direction_tag", stop.directionTag);
        values.put("favorite_order", stop.favoriteOrder);
        values.put("stop_tag", stop.stopTag);
        return values;
    }

    /**
     * Converts the current row pointed by the cursor to a class instance.
     * @param cursor the cursor positioned on the row to read.
     * @return An instance of the class.
     */
    public static FavoriteStop fromCursor(Cursor cursor) {
        // Reads the row the cursor is already on, without moving or closing the cursor. favorite
        // is not read and stays 0.
        FavoriteStop stop = new FavoriteStop();
        stop.routeTag = cursor.getString(cursor.getColumnIndex("route_tag"));
        stop.stopTag = cursor.getString(cursor.getColumnIndex("stop_tag"));
        stop.directionTag = cursor.getString(cursor.getColumnIndex("direction_tag"));
        stop.favoriteOrder = cursor.getInt(cursor.getColumnIndex("favorite_order"));
        return stop;
    }

    /**
     * All parameters constructor.
     * @param route the route tag.
     * @param direction the direction.
     * @param favoriteStopTag the stop.
     * @param favorite 1 to add the favorite, 0 to remove it.
     * @param order the position on the favorites table.
     */
    public FavoriteStop(String route, String direction, String favoriteStopTag,
                        int favorite, int order) {
        this.routeTag = route;
        this.directionTag = direction;
        this.stopTag = favoriteStopTag;
        this.favorite = favorite;
        this.favoriteOrder = order;
    }
}
