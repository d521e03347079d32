/*
 * Keeps a SQLite database of routes, stops, directions, favorites, route statistics, path points
 * and ad settings, opened through a nested SQLiteOpenHelper at schema version 7. openDatabase must
 * be called before getDatabase or saveDirection, because the database field stays null until then
 * and closeDatabase sets it back to null. On first open the helper's onCreate builds the tables,
 * and an older file is brought forward by onUpgrade's chain of steps instead. saveDirection writes
 * one direction row as either an insert or an update.
 */
package transit.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.transit.Direction;

public class RouteDatabase {

  private Context context;
  private SQLiteDatabase database;
  private DatabaseHelper helper;

  private class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
      // Version 7 arrives as newVersion in onUpgrade; raising it needs a matching upgrade step,
      // and onCreate's definitions must equal what the upgrade chain produces.
      super(context, "bus_route_db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // SQLiteOpenHelper calls onCreate and onUpgrade inside its own transaction, so a failing
      // statement leaves the stored version unchanged.
      db.execSQL("CREATE TABLE  IF NOT EXISTS route_table" +
          "( _id integer primary key " + "autoincrement, tag text not null UNIQUE, title text not "
          + "null, color text, opposite_color text, min_latitude text, max_latitude "
          + "text, min_longitude text, max_longitude text);");

      db.execSQL("CREATE TABLE IF NOT EXISTS stop_table( _id integer primary key "
          + "autoincrement, stop_route_tag text not null, stop_title text not null,"
          + " stop_tag text not null, stop_latitude text not null, stop_longitude text not "
          + "null, stop_id text not null, stop_order text not null, favorite integer, direction_title text not null);");

      db.execSQL("CREATE TABLE IF NOT EXISTS direction_table( _id integer primary key "
          + "autoincrement, direction_route_tag text not null, direction_tag text not null"
          + " UNIQUE, direction_title text not null, direction_name text not null, direction_ui_column text not null);");

      db.execSQL("CREATE TABLE IF NOT EXISTS direction_stop_table( _id integer primary key "
          + "autoincrement, direction_tag text not null, stop_tag text not null,stop_order "
          + "integer);");

      db.execSQL("CREATE TABLE IF NOT EXISTS favorite_stop_table(_id integer primary key "
          + "autoincrement, route_tag text not null, stop_tag text not null, direction_tag text not null, favorite_order integer);");

      db.execSQL("CREATE TABLE IF NOT EXISTS route_stats_table(_id integer primary key "
          + "autoincrement, route_tag text not null, date_downloaded text not null, downloaded "
          + "text not null, has_all_directions text);");

      db.execSQL("CREATE TABLE IF NOT EXISTS route_path_table(_id integer primary key "
          + "autoincrement, route_tag text not null, path_segment_id text not null, "
          + "latitude text not null, longitude text not null);");

      db.execSQL("CREATE TABLE IF NOT EXISTS favorite_route_direction_table (_id integer "
          + "primary key autoincrement, route_tag text not null, direction_title text not null,"
          + " favorite_order integer);");

      db.execSQL("CREATE TABLE IF NOT EXISTS ad_controls(_id integer primary key autoincrement"
          + ", target_ad_name text unique not null, enabled boolean not null, delay_type text "
          + "not null, display_probability float not null, fixed_start_delay integer not null"
          + ", max_start_delay integer not null, min_start_delay integer not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Each step tests only its lower bound, so an old database runs every later step in order;
      // from version 3, the steps for 3, 4, 5 and 6 run, while the first two are skipped.
      if (oldVersion <= 1 && newVersion >= 2) {
        db.execSQL("ALTER TABLE stop_table add column direction_title text;");
      }
      if (oldVersion <= 2 && newVersion >= 3) {
        db.execSQL("ALTER TABLE route_stats_table add column has_all_directions text DEFAULT 'false';");
      }
      // Same definition as in onCreate; IF NOT EXISTS leaves an existing ad_controls table
      // untouched.
      if (oldVersion <= 3) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_controls(_id integer primary key autoincrement"
            + ", target_ad_name text unique not null, enabled boolean not null, delay_type text "
            + "not null, display_probability float not null, fixed_start_delay integer not null"
            + ", max_start_delay integer not null, min_start_delay integer not null);");
      }
      if (oldVersion <= 4) {
        // SQLite's ALTER TABLE cannot add a UNIQUE constraint, so route_table is rebuilt under the
        // onCreate definition; the SELECT * copy relies on identical column order, and a duplicate
        // tag or null title fails the INSERT and aborts the upgrade.
        db.execSQL("CREATE TABLE  IF NOT EXISTS route_table_COPY" +
            "( _id integer primary key " + "autoincrement, tag text not null UNIQUE, title text not "
            + "null, color text, opposite_color text, min_latitude text, max_latitude "
            + "text, min_longitude text, max_longitude text);");
        db.execSQL("INSERT INTO route_table_COPY SELECT * from route_table");
        // The old table is dropped only after the copy has succeeded, and the rename restores the
        // name that queries use.
        db.execSQL("DROP TABLE route_table");
        db.execSQL("ALTER TABLE route_table_COPY RENAME TO route_table");
      }
      if (oldVersion <= 5) {
        // Move stops flagged as favorite into the favorite stop table
        Cursor cursor = db.rawQuery("SELECT s.stop_tag, s.stop_route_tag, s.favorite, s.stop_order, d.direction_tag " +
            "FROM stop_table as s " +
            "INNER JOIN direction_stop_table as d ON s.stop_tag=d.stop_tag " +
            "WHERE s.favorite >= 1 " +
            "GROUP BY d.stop_tag", null);
        // An empty result skips the transaction entirely.
        if (cursor.moveToFirst()) {
          try {
            // Nests inside the helper's upgrade transaction; marking it successful lets the outer
            // transaction commit it together with the other steps.
            db.beginTransaction();
            do {
              ContentValues values = new ContentValues();
              values.put("route_tag", cursor.getString(cursor.getColumnIndex("stop_route_tag")));
              values.put("direction_tag", cursor.getString(cursor.getColumnIndex("direction_tag")));
              values.put("stop_tag", cursor.getString(cursor.getColumnIndex("stop_tag")));
              // stop_order is a text column, and getInt converts it, so "12" becomes
              // favorite_order 12 and a non-numeric value becomes 0.
              values.put("favorite_order", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("stop_order"))));
              db.insert("favorite_stop_table", null, values);
            } while (cursor.moveToNext());
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
        }
        cursor.close();
      }
      if (oldVersion <= 6) {
        // Same definition as stop_table in onCreate, including direction_title not null. Column
        // order must match for the SELECT * copy below. Rows from before version 2, whose
        // direction_title was added as null, get an empty title so that the copy keeps them.
        db.execSQL("UPDATE stop_table SET direction_title=? WHERE direction_title IS NULL", new Object[] { "" });
        db.execSQL("CREATE TABLE IF NOT EXISTS stop_table_copy( _id integer primary key " +
            "autoincrement, stop_route_tag text not null, stop_title text not null," +
            " stop_tag text not null, stop_latitude text not null, stop_longitude text not " +
            "null, stop_id text not null, stop_order text not null, favorite integer, direction_title text not null);");
        // Copy, drop, then rename, so the rows survive and stop_table keeps its name.
        db.execSQL("INSERT INTO stop_table_copy SELECT * from stop_table");
        db.execSQL("DROP TABLE stop_table");
        db.execSQL("ALTER TABLE stop_table_copy RENAME TO stop_table");
      }
    }
  }

  public void closeDatabase() {
    // Guards against a call before openDatabase; helper itself is kept, and a later openDatabase
    // replaces it with a new one.
    if (helper != null) {
      helper.close();
      database = null;
    }
  }

  public RouteDatabase(Context context) {
    this.context = context;
  }

  public void openDatabase() {
    // Each call makes a new helper; getWritableDatabase is where onCreate or onUpgrade run, and it
    // throws if the file cannot be opened for writing.
    helper = new DatabaseHelper(context);
    database = helper.getWritableDatabase();
  }

  public SQLiteDatabase getDatabase() {
    return database;
  }

  public void saveDirection(Direction direction, String routeTag) {
    ContentValues values = new ContentValues();
    values.put("direction_name", direction.getName());
    values.put("direction_route_tag", routeTag);
    values.put("direction_tag", direction.getTag());
    values.put("direction_title", direction.getTitle());
    values.put("direction_ui_column", direction.getUiColumn());
    boolean exists;
    String[] columns = { "_id" };
    String[] selectionArgs = { routeTag, direction.getTag() };
    // Only whether a row exists is used, so the cursor is closed straight after moveToFirst.
    Cursor cursor = database.query("direction_table", columns,
        "direction_route_tag=? AND direction_tag=?", selectionArgs, null, null, null);
    exists = cursor.moveToFirst();
    cursor.close();

    // Lets do a insert or update
    database.beginTransaction();
    try {
      // For a direction already stored under this route, such as route "1" with tag "1_0", the
      // row's name, title and UI column are overwritten, and otherwise a new row is inserted.
      // direction_tag is UNIQUE across the whole table, so inserting a tag stored under another
      // route is rejected, and SQLiteDatabase.insert reports this by returning -1.
      if (exists) {
        // update
        database.update("direction_table", values,
            "direction_route_tag=? AND direction_tag=?",
            selectionArgs);
      } else {
        // insert
        database.insert("direction_table", null, values);
      }
      // Commits at endTransaction; if update or insert throws, endTransaction in the finally block
      // rolls the write back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
