/*
 * Serves transit route, stop, direction, path, statistics, ad-control and favorite data from a
 * local SQLite database through the ContentProvider interface. onCreate builds a static UriMatcher
 * that turns each URI into an integer code, then opens the database. Each query, insert,
 * bulkInsert, update, delete and getType call switches on that code to choose a table, a WHERE
 * clause built from path segments, or a raw SQL join. When a query that allows it returns no rows,
 * requestNetworkRouteData starts RouteDataIntentService with the agency and route so the data can
 * be fetched. Bulk inserts and batches run inside transactions.
 */
package transit.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jalvenia.transportation.infra.network.RouteDataIntentService;
import com.jalvenia.transportation.mbta.R;

import java.util.ArrayList;

/**
 * Being abstract, it is instantiated only through a subclass, and all instances share the static
 * uriMatcher below.
 */
public abstract class RouteProvider extends ContentProvider {

	private static final String LOG_TAG = "RouteProvider";

	/**
	 * Static and rebuilt on every onCreate, so all instances in the process share the last matcher
	 * built. It is null until some instance's onCreate has run, and every dispatch method reads
	 * it.
	 */
	private static UriMatcher uriMatcher;

	/**
	 * Created in openDatabase. Each data method takes its SQLiteDatabase from here on every call
	 * rather than caching it.
	 */
	private RouteDatabase dbHelper;

	/**
	 * Applies operations in list order, passing the results array filled so far and the current
	 * index. This lets an operation use back-references to earlier results; for example, an insert
	 * at index 2 can read the id returned at index 0. It opens no transaction itself, because
	 * applyBatch provides one.
	 */
	private ContentProviderResult[] applyOperations(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		ContentProviderResult[] results = new ContentProviderResult[operations
				.size()];
		for (int i = 0; i < operations.size(); ++i)
			results[i] = operations.get(i).apply(this,
					results, i);
		return results;
	}

	/**
	 * Inserts every value set into one table inside a single transaction, so the rows commit
	 * together, and an exception thrown midway rolls all of them back. The returned count is the
	 * number of value sets passed in, not a count of rows written, since insert reports a failed
	 * row as -1 without throwing. An empty array commits nothing and returns 0.
	 */
	private int bulkInsertTable(String table,
			ContentValues[] valuesArray) {
		SQLiteDatabase database = this.dbHelper.getDatabase();
		database.beginTransaction();
		try {
			int count = valuesArray.length;
			for (int j = 0; j < count; ++j) {
				ContentValues values = valuesArray[j];
				database.insert(table, null,
						values);
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return valuesArray.length;
	}

	/**
	 * Handles ad_controls inserts, including each row of a bulkInsert on code 19. That bulkInsert
	 * goes through the default ContentProvider.bulkInsert, which calls insert per row, so every
	 * row gets its own transaction.
	 */
	private long insertAdControls(ContentValues values) {
		long id;
		SQLiteDatabase database = this.dbHelper.getDatabase();
		database.beginTransaction();
		try {
			// With CONFLICT_REPLACE an existing conflicting row is replaced and the new row's id is
			// returned.
			id = database.insertWithOnConflict("ad_controls", null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return id;
	}

	/**
	 * Fills each missing direction column with the text Unknown before inserting, so neither the
	 * row nor the returned URI holds a null tag. insert passes a copy, so these defaults do not
	 * reach the caller's values. The URI is the directions content URI plus <direction
	 * tag>/routes/<route tag>; direction R_0 on route 39 gives the suffix R_0/routes/39. A
	 * defaulted direction_ui_column of Unknown keeps the row out of query code 5, which selects
	 * only 'true'.
	 */
	private Uri insertDirection(Uri uri, ContentValues values) {
		if (!values.containsKey("direction_route_tag"))
			values.put("direction_route_tag", "Unknown");
		if (!values.containsKey("direction_name"))
			values.put("direction_name", "Unknown");
		if (!values.containsKey("direction_tag"))
			values.put("direction_tag", "Unknown");
		if (!values.containsKey("direction_title"))
			values.put("direction_title", "Unknown");
		if (!values.containsKey("direction_ui_column")) {
			values.put("direction_ui_column", "Unknown");
		}

		String routeTag = values
				.getAsString("direction_route_tag");
		String directionTag = values
				.getAsString("direction_tag");
		this.dbHelper.getDatabase().insert("direction_table", null,
				values);

		Uri directionUri = BusContract.DirectionsTable.contentUri;
		String subUri = directionTag + "/routes/" + routeTag;
		return Uri.withAppendedPath(directionUri, subUri);
	}

	/**
	 * Defaults direction_tag and stop_tag to Unknown. Unlike insertDirection, it writes those
	 * defaults into the caller's own ContentValues, because insert passes them through uncopied.
	 * The returned mapping URI ends in the direction tag, but insert discards it and returns null.
	 */
	private Uri insertDirectionStop(Uri uri,
			ContentValues values) {
		if (!values.containsKey("direction_tag")) {
			values.put("direction_tag", "Unknown");
		}
		if (!values.containsKey("stop_tag")) {
			values.put("stop_tag", "Unknown");
		}
		String directionTag = values
				.getAsString("direction_tag");
		this.dbHelper.getDatabase().insert("direction_stop_table", null,
				values);
		Uri mappingUri = BusContract.DirMappingTable.contentUri;
		return Uri.withAppendedPath(mappingUri, directionTag);
	}

	/**
	 * Inserts the values as given, with no defaults, and hands back the request URI, though insert
	 * returns null for code 15 anyway.
	 */
	private Uri insertFavoriteRouteDirection(Uri uri,
			ContentValues values) {
		this.dbHelper.getDatabase().insert("favorite_route_direction_table",
				null, values);
		return uri;
	}

	/**
	 * Route, stop and direction tags are required, and a missing one throws IllegalStateException
	 * before anything is written. favorite_order defaults to 0 in the caller's own values. Nothing
	 * checks that the stop or direction exists; that is what insertValidatedFavoriteStop adds. A
	 * failed insert returns -1, which would end the URI, but insert for code 11 discards the URI
	 * either way.
	 */
	private Uri insertFavoriteStop(Uri uri,
			ContentValues values) {
		Uri dataLocation = null;
		if (!values.containsKey("route_tag")) {
			throw new IllegalStateException("Missing route while inserting favorite");
		}
		if (!values.containsKey("stop_tag")) {
			throw new IllegalStateException("Missing stop tag while inserting favorite");
		}
		if (!values.containsKey("direction_tag")) {
			throw new IllegalStateException("Missing direction while inserting favorite");
		}
		if (!values.containsKey("favorite_order")) {
			values.put("favorite_order", Integer.valueOf(0));
		}
		long newId = this.dbHelper.getDatabase().insert("favorite_stop_table", null, values);

		dataLocation = Uri.withAppendedPath(BusContract.FavoriteStopTable.contentUri, String.valueOf(newId));
		return dataLocation;
	}

	/**
	 * Path rows are plain inserts in one transaction. Nothing here replaces or removes old path
	 * rows; delete on code 14 is what clears them.
	 */
	private int bulkInsertRoutePaths(ContentValues[] valuesArray) {
		return bulkInsertTable("route_path_table", valuesArray);
	}

	/**
	 * Unlike stops and paths, routes use CONFLICT_REPLACE. A route row that breaks a uniqueness
	 * constraint of route_table therefore replaces the stored row instead of failing. The count
	 * returned is the input length.
	 */
	private int bulkInsertRoutes(ContentValues[] routeValues) {
		SQLiteDatabase database = this.dbHelper.getDatabase();
		database.beginTransaction();
		
		try {
			for (ContentValues nextRoute : routeValues) {
				database.insertWithOnConflict("route_table", null, nextRoute,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return routeValues.length;
	}

	/**
	 * Receives a copy from insert and gives every missing stop column an Unknown text, including
	 * latitude and longitude. It then returns the stops content URI plus <stop tag>/routes/<route
	 * tag>.
	 */
	private Uri insertStop(Uri uri, ContentValues values) {
		if (!values.containsKey("stop_route_tag")) {
			values.put("stop_route_tag", "Unknown Route Tag");
		}
		if (!values.containsKey("stop_tag")) {
			values.put("stop_tag", "Unknown Stop Tag");
		}
		if (!values.containsKey("stop_title")) {
			values.put("stop_title", "Unknown Title");
		}
		if (!values.containsKey("stop_latitude")) {
			values.put("stop_latitude", "Unknown Latitude");
		}
		if (!values.containsKey("stop_longitude")) {
			values.put("stop_longitude", "Unknown Longitude");
		}
		if (!values.containsKey("stop_id")) {
			values.put("stop_id", "Unknown Stop Id");
		}
		this.dbHelper.getDatabase().insert("stop_table", null, values);
		String stopTag = values.getAsString("stop_tag");
		String routeTag = values.getAsString("stop_route_tag");
		Uri stopsUri = BusContract.StopsTable.contentUri;
		String subUri = stopTag + "/routes/" + routeTag;
		return Uri.withAppendedPath(stopsUri, subUri);
	}

	/**
	 * Same single-transaction plain insert as route paths; bulkInsert sends the dirmapping code 21
	 * here.
	 */
	private int bulkInsertDirectionStops(
			ContentValues[] valuesArray) {
		return bulkInsertTable("direction_stop_table",
				valuesArray);
	}

	/**
	 * Code 9 inserts arrive here. The values are written untouched, without the defaults
	 * insertDirectionStop adds, and the request URI is returned.
	 */
	private Uri insertDirectionStopRow(Uri uri,
			ContentValues values) {
		this.dbHelper.getDatabase().insert("direction_stop_table", null,
				values);
		return uri;
	}

	/**
	 * Plain inserts in one transaction with no conflict replacement, unlike bulkInsertRoutes, so a
	 * stop row that breaks a constraint is skipped by insert rather than replacing the old one.
	 * delete on code 3 removes a route's stops together with their direction mappings.
	 */
	private int bulkInsertStops(ContentValues[] stopValues) {
		SQLiteDatabase database = this.dbHelper.getDatabase();
		database.beginTransaction();

		try {
			for (ContentValues nextStop : stopValues) {
				database.insert("stop_table", null, nextStop);
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return stopValues.length;
	}

	// Inserts the favorite only if its stop and direction are already known
	private Uri insertValidatedFavoriteStop(ContentValues values) {
		// An INSERT ... SELECT with no FROM yields one row when both EXISTS tests hold and none
		// otherwise, so an unknown stop tag or direction tag makes the statement write nothing.
		// The two tests are independent: the stop need not belong to route_tag or to that
		// direction.
		String insertCommand = "INSERT INTO favorite_stop_table" +
				"(route_tag" + ", " +
				"stop_tag" + ", " + 
				"direction_tag" + ", " +
				"favorite_order" + ")" +
				
				"SELECT ?, ?, ?, ? " +
				
				"WHERE EXISTS (SELECT 1 FROM stop_table WHERE " +
				"stop_tag=?) AND EXISTS (SELECT 1 FROM direction_table WHERE " +
				"direction_tag=?)";
		
		SQLiteStatement insert = this.dbHelper.getDatabase().compileStatement(insertCommand);
		// String.valueOf turns a missing key into the text null rather than SQL NULL, so
		// bindString never receives null. Such a tag then passes the EXISTS test only if a row
		// carries that literal text.
		insert.bindString(1, String.valueOf(values.getAsString("route_tag")));
		insert.bindString(2, String.valueOf(values.getAsString("stop_tag")));
		insert.bindString(3, String.valueOf(values.getAsString("direction_tag")));
		// A missing favorite_order binds SQL NULL here, whereas insertFavoriteStop would store 0.
		Integer favoriteOrder = values.getAsInteger("favorite_order");
		if (favoriteOrder == null) {
			insert.bindNull(4);
		} else {
			insert.bindLong(4, favoriteOrder);
		}
		insert.bindString(5, String.valueOf(values.getAsString("stop_tag")));
		insert.bindString(6, String.valueOf(values.getAsString("direction_tag")));
		// executeInsert returns -1 when the SELECT produced no row, and that becomes a null URI.
		// Otherwise the URI ends in the new row id; for example, id 7 gives the favorite stop URI
		// plus /7.
		long newId = insert.executeInsert();
		insert.close();
		
		if (newId != -1) {
			return Uri.withAppendedPath(BusContract.FavoriteStopTable.contentUri, String.valueOf(newId));
		} else {
			return null;
		}
	}
	
	
	/**
	 * Turns the matched code into a service request. Method 1 with an empty route asks for the
	 * whole route list, while method 0 carries the route tag read from its fixed position in the
	 * path. Codes 7 and 15 start no service, and any other code throws IllegalArgumentException.
	 */
	private void requestNetworkRouteData(Uri uri) {
		int method = 0;
		String route = "";
		boolean launchNetworkService = true;
		
		switch(uriMatcher.match(uri))
		{
		// /routes
		case 1:
			method = 1;
			break;
		// /routes/*
		case 2:
			route = uri.getPathSegments().get(1);
			break;
		// /stops/routes/*
		case 3:
			route = uri.getPathSegments().get(2);
			break;
		// /stops/*/routes/*
		case 4:
			// For stops/S1/routes/39 the segments are stops, S1, routes, 39, so index 3 is the
			// route.
			route = uri.getPathSegments().get(3);
			break;
		// /directions/routes/*
		case 5:
			route = uri.getPathSegments().get(2);
			break;
		// /dirmapping
		case 7:
			uri.getPathSegments().get(1);
			launchNetworkService = false;
			break;
		// /stops/directions/*/routes/*
		case 9:
			// For stops/directions/R_0/routes/39, index 4 is route 39; the direction tag is not
			// sent to the service.
			route = uri.getPathSegments().get(4);
			break;
		// /route_favorite
		case 15:
			method = -1;
			launchNetworkService = false;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Intent startServiceIntent;
		if (launchNetworkService) {
			startServiceIntent = new Intent();
			startServiceIntent.setClass(getContext(), RouteDataIntentService.class);
			Bundle extras = new Bundle();
			
			// The service receives the method, the agency from string resources and the route,
			// which stays empty for the whole-route-list request.
			extras.putInt("method", method);
			extras.putString("agency", getContext().getString(R.string.agency));
			extras.putString("route", route);
			startServiceIntent.putExtras(extras);
			getContext().startService(startServiceIntent);
		}
		
	}
	
	
	/**
	 * Runs the whole batch in one transaction, and the helpers that open their own transactions
	 * nest inside it. If any operation throws, endTransaction runs without
	 * setTransactionSuccessful and every operation of the batch is rolled back.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase database = this.dbHelper.getDatabase();
		database.beginTransaction();
		ContentProviderResult[] results;
		try {
			results = applyOperations(operations);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return results;
	}

	/**
	 * Codes 1, 14, 3 and 21 each write their rows in a single transaction. Code 19 falls back to
	 * ContentProvider's default, which calls insert once per value set, and any other code throws.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		int i = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			i = bulkInsertRoutes(valuesArray);
			break;
		case 14:
			i = bulkInsertRoutePaths(valuesArray);
			break;
		case 3:
			i = bulkInsertStops(valuesArray);
			break;
		case 19:
			i = super.bulkInsert(uri, valuesArray);
			break;
		case 21:
			i = bulkInsertDirectionStops(valuesArray);
			break;
		default:
			throw new IllegalArgumentException("Uknown URI " + uri);
		}
		return i;
	}

	public void closeDatabase() {
		this.dbHelper.closeDatabase();
	}

	/**
	 * Codes 2, 5 and 3 build their own WHERE clause from the path and ignore the caller's
	 * selection, so such a delete stays within one route. Codes 19, 14, 11 and 15 pass the
	 * caller's selection straight through, and a null selection there deletes every row of the
	 * table.
	 */
	@Override
	public int delete(Uri uri, String selection,
			String[] selectionArguments) {
		SQLiteDatabase database = this.dbHelper.getDatabase();
		String routeTag;
		switch (uriMatcher.match(uri)) {
		case 19:
			return database.delete("ad_controls", selection,
					selectionArguments);
		case 14:
			return database.delete("route_path_table", selection,
					selectionArguments);
		case 2:
			// routes/39 has the segments routes and 39, so index 1 is the tag.
			selectionArguments = new String[] { uri
					.getPathSegments().get(1) };
			return database.delete("route_table", "tag=?",
					selectionArguments);
		case 5:
			routeTag = uri.getPathSegments().get(2);
			selectionArguments = new String[] { routeTag };
			return database.delete("direction_table",
					"direction_route_tag=?", selectionArguments);
		case 3:
			// Direction-stop rows are removed first, selected through direction_table by route,
			// then the route's stops. Neither statement touches direction_table itself.
			routeTag = uri.getPathSegments().get(2);
			// sqlEscapeString wraps the tag in single quotes and doubles any quote inside it, so
			// A'B becomes 'A''B'. The subquery finds the mapped direction tags through
			// direction_table, so those direction rows must still exist when this statement runs.
			String clause = "direction_tag IN (SELECT direction_tag FROM direction_table WHERE direction_route_tag="
					+ DatabaseUtils.sqlEscapeString(routeTag) + ");";
			database.delete("direction_stop_table", clause, null);
			selectionArguments = new String[] { routeTag };
			return database.delete("stop_table", "stop_route_tag=?",
					selectionArguments);
		case 11:
			return database.delete("favorite_stop_table", selection,
					selectionArguments);
		case 15:
			return database.delete("favorite_route_direction_table",
					selection, selectionArguments);
		default:
			throw new IllegalArgumentException("delete failed with unknown uri");
		}
	}

	/**
	 * Maps each code to a cursor MIME type: dir for multi-row URIs and item for a single row.
	 * Codes with no case, such as 18, 22 and 23, reach the exception below.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 2:
			return "vnd.android.cursor.item/vnd.jalvenia.route";
		case 1:
			return "vnd.android.cursor.dir/vnd.jalvenia.route";
		case 3:
			return "vnd.android.cursor.dir/vnd.jalvenia.stop";
		case 4:
			return "vnd.android.cursor.item/vnd.jalvenia.stop";
		case 7:
		case 21:
			return "vnd.android.cursor.dir/vnd.jalvenia.dirmapping";
		case 8:
			return "vnd.android.cursor.item/vnd.jalvenia.dirmapping";
		case 5:
			return "vnd.android.cursor.dir/vnd.jalvenia.direction";
		case 6:
			return "vnd.android.cursor.item/vnd.jalvenia.direction";
		case 9:
			return "vnd.android.cursor.dir/vnd.jalvenia.stop";
		case 10:
			return "vnd.android.cursor.item/vnd.jalvenia.favoritestop";
		case 11:
			return "vnd.android.cursor.dir/vnd.jalvenia.favoritestop";
		case 12:
			return "vnd.android.cursor.item/vnd.jalvenia.route";
		case 13:
			return "vnd.android.cursor.dir/vnd.jalvenia.routestats";
		case 14:
			return "vnd.android.cursor.dir/vnd.jalvenia.path";
		case 16:
		case 15:
			return "vnd.android.cursor.dir/vnd.jalvenia.route_favorite";
		case 19:
			return "vnd.android.cursor.dir/vnd.jalvenia.ad_controls";
		case 20:
			return "vnd.android.cursor.item/vnd.jalvenia.ad_controls";
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	/**
	 * Codes 3, 5 and 6 give their helpers a copy of the values, so the defaults those helpers add
	 * stay off the caller's object. The other codes pass the caller's values through. Several
	 * codes return null even after writing a row, so null does not signal failure, except for code
	 * 23, where null means the stop or direction was unknown.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
		case 3:
			return insertStop(uri, new ContentValues(values));
		case 9:
			return insertDirectionStopRow(uri, values);
		case 7:
		case 21:
			insertDirectionStop(uri, values);
			return null;
		case 11:
			insertFavoriteStop(uri, values);
			return null;
		case 5:
			return insertDirection(uri, new ContentValues(values));
		case 6:
			return insertDirection(uri, new ContentValues(values));
		case 15:
			insertFavoriteRouteDirection(uri, values);
			return null;
		case 13:
			// Route statistics are inserted as given, with no defaults, and no URI is returned.
			SQLiteDatabase database = this.dbHelper.getDatabase();
			database.insert("route_stats_table", null,
					values);
			return null;
		case 19:
			long id = insertAdControls(values);
			return Uri.withAppendedPath(
					BusContract.AdControlsTable.contentUri, String.valueOf(id));
		case 23:
			return insertValidatedFavoriteStop(values);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		// The authority comes from string resources, so the patterns match whichever authority the
		// built app declares. The matcher must be built before any dispatch method runs.
		String authority = getContext().getString(R.string.authority);
		Log.d(LOG_TAG, "Authority: " + authority);

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "stops/directions/*/routes/*", 9);
		uriMatcher.addURI(authority, "routes", 1);
		uriMatcher.addURI(authority, "routes/*", 2);
		uriMatcher.addURI(authority, "stops/routes/*", 3);
		uriMatcher.addURI(authority, "stops/*/routes/*", 4);
		uriMatcher.addURI(authority, "directions", 18);
		uriMatcher.addURI(authority, "directions/routes/*", 5);
		uriMatcher.addURI(authority, "directions/*/routes/*", 6);
		uriMatcher.addURI(authority, "dirmapping", 7);
		uriMatcher.addURI(authority, "dirmapping/*", 8);
		uriMatcher.addURI(authority, "favoritestop/#", 10);
		uriMatcher.addURI(authority, "favoritestop", 11);
		// favoritestop/# matches only numeric segments, so favoritestop/validated still reaches
		// code 23 even though it is registered later.
		uriMatcher.addURI(authority, "favoritestop/validated", 23);
		uriMatcher.addURI(authority, "route_stats", 13);
		uriMatcher.addURI(authority, "route_stats/*", 12);
		uriMatcher.addURI(authority, "path", 14);
		uriMatcher.addURI(authority, "route_favorite/withcolor", 16);
		uriMatcher.addURI(authority, "route_favorite", 15);
		uriMatcher.addURI(authority, "ad_controls", 19);
		uriMatcher.addURI(authority, "ad_controls/*", 20);
		// This replaces code 7 for "dirmapping", so bulkInsert, insert, getType and update take
		// the base URI as 21.
		uriMatcher.addURI(authority, "dirmapping", 21);
		uriMatcher.addURI(authority, "virtualFavoriteStops", 22);

		openDatabase();
		return true;
	}

	public void openDatabase() {
		// closeDatabase forwards to the current helper, while openDatabase replaces that helper
		// with a new one and opens it. onCreate calls this once, before any data method can run.
		this.dbHelper = new RouteDatabase(getContext());
		this.dbHelper.openDatabase();
	}

	@Override
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArguments, String sortOrder) {
		// Raw-SQL codes 16, 22, 9 and 5 ignore projection, selection, arguments and sortOrder, and
		// codes 12, 7, 2, 3 and 4 replace the caller's selection with one built from the path. If
		// a code that sets launchNetworkService gets an empty cursor, a network fetch is
		// requested, and the empty cursor is still returned.
		boolean launchNetworkService = false;
		boolean queryRaw = false;
		String table = "";
		String where = selection;
		String[] whereArguments = selectionArguments;
		String rawSql = "";

		StringBuilder rawSqlBuilder = new StringBuilder(64);

		switch (uriMatcher.match(uri)) {
		case 16:
			// Joins each favorite route direction with its route to add both colors, highest
			// favorite_order first. A favorite whose route_tag has no route row is dropped by the
			// inner join.
			rawSql = rawSqlBuilder.append(
					"select favorite_route_direction_table.*, " +
							"route_table.color, " +
							"route_table.opposite_color" +
							" from favorite_route_direction_table" +
							" inner join route_table on " +
							"favorite_route_direction_table.route_tag" +
							" = route_table.tag" +
							" order by favorite_route_direction_table.favorite_order DESC").toString();
			queryRaw = true;
			break;
		case 15:
			where = selection;
			whereArguments = selectionArguments;
			launchNetworkService = true;
			table = "favorite_route_direction_table";
			break;
		case 14:
			table = "route_path_table";
			where = selection;
			whereArguments = selectionArguments;
			launchNetworkService = false;
			break;
		// /route_stats
		case 13:
			table = "route_stats_table";
			where = selection;
			whereArguments = selectionArguments;
			launchNetworkService = false;
			break;
		case 12:
			table = "route_stats_table";
			where = "route_tag=?";
			whereArguments = new String[] { uri
					.getPathSegments().get(1) };
			launchNetworkService = false;
			break;
		case 22:
			// Builds one row per favorite stop, joined to its stop (matched on both stop and
			// route), its route and its direction by tag. A favorite missing any of those rows is
			// dropped by the inner joins, DISTINCT collapses identical result rows, and the
			// highest favorite_order comes first.
			StringBuilder stringBuilder = new StringBuilder(256);

			stringBuilder.append("SELECT DISTINCT ");
			stringBuilder.append("s.stop_tag");
			stringBuilder.append(",");
			stringBuilder.append("s.stop_id");
			stringBuilder.append(",");
			stringBuilder.append("s.stop_title");
			stringBuilder.append(",");
			stringBuilder.append("s.stop_latitude");
			stringBuilder.append(",");
			stringBuilder.append("s.stop_longitude");
			stringBuilder.append(",");
			stringBuilder.append("r.tag");
			stringBuilder.append(",");
			stringBuilder.append("r.title");
			stringBuilder.append(",");
			stringBuilder.append("r.color");
			stringBuilder.append(",");
			stringBuilder.append("r.opposite_color");
			stringBuilder.append(",");
			stringBuilder.append("d.direction_tag");
			stringBuilder.append(",");
			stringBuilder.append("d.direction_title");
			stringBuilder.append(",");
			stringBuilder.append("f.favorite_order");
			stringBuilder.append(" FROM ");
			stringBuilder.append("favorite_stop_table as f INNER JOIN stop_table as s");
			stringBuilder.append(" ON f.stop_tag=s.stop_tag");
			stringBuilder.append(" AND f.route_tag=s.stop_route_tag");
			stringBuilder.append(" INNER JOIN route_table as r");
			stringBuilder.append(" ON f.route_tag=r.tag");
			stringBuilder.append(" INNER JOIN direction_table as d");
			stringBuilder.append(" ON f.direction_tag=d.direction_tag");
			stringBuilder.append(" ORDER BY f.");
			stringBuilder.append("favorite_order");
			stringBuilder.append(" DESC");
			queryRaw = true;
			rawSql = stringBuilder.toString();
			break;
		case 11:
			table = "favorite_stop_table";
			where = selection;
			whereArguments = selectionArguments;
			break;
		case 9:
			// For stops/directions/R_0/routes/39, index 2 is R_0 and index 4 is 39. The subquery
			// lists the stops mapped to that direction with their stop_order, one per stop_tag;
			// only stops of the route are kept, and they return in stop_order. Both tags are
			// quoted with sqlEscapeString because they are spliced into the SQL text.
			String directionTag = uri.getPathSegments().get(2);
			String routeTag = uri.getPathSegments().get(4);

			StringBuilder query = rawSqlBuilder.append(
					"SELECT stop_table.*,T1.stop_order " +
							"from stop_table " +
							"inner join ("
							+ "select stop_tag,stop_order " +
							"from direction_stop_table " +
							"where direction_tag="
							+ DatabaseUtils.sqlEscapeString(directionTag) + " " + 
							"group by stop_tag " + 
							"order by stop_order) as T1 " + 
							"where stop_table.stop_route_tag="
							+ DatabaseUtils.sqlEscapeString(routeTag) + " " +
							"AND stop_table.stop_tag=T1.stop_tag " +
							"group by stop_table.stop_tag " +
							"order by T1.stop_order");
			queryRaw = true;
			launchNetworkService = true;
			rawSql = query.toString();
			break;
		case 5:
			// Only directions whose direction_ui_column holds the text 'true' are returned, sorted
			// by title. If none qualify, the empty cursor triggers a network request for the
			// route.
			String routeName = uri.getPathSegments().get(2);

			String query1 = rawSqlBuilder.append("SELECT * from direction_table where direction_route_tag="
					+ DatabaseUtils.sqlEscapeString(routeName)
					+ " and direction_ui_column='true' order by direction_title asc").toString();
			queryRaw = true;
			launchNetworkService = true;
			rawSql = query1;
			break;
		case 7:
			table = "direction_stop_table";
			where = "direction_tag=?";
			whereArguments = new String[] { uri
					.getPathSegments().get(1) };
			launchNetworkService = true;
			break;
		case 1:
			table = "route_table";
			launchNetworkService = true;
			break;
		case 18:
			table = "direction_table";
			where = selection;
			whereArguments = selectionArguments;
			break;
		case 19:
			table = "ad_controls";
			where = selection;
			whereArguments = selectionArguments;
			break;
		case 2:
			table = "route_table";
			where = "tag=?";
			whereArguments = new String[] { uri
					.getPathSegments().get(1) };
			launchNetworkService = true;
			break;
		case 3:
			table = "stop_table";
			String routeTag1 = uri.getPathSegments().get(2);

			where = "stop_route_tag=?";
			whereArguments = new String[] { routeTag1 };
			launchNetworkService = true;
			break;
		case 4:
			table = "stop_table";
			where = "stop_route_tag=? AND stop_tag=?";
			// The arguments follow the WHERE order: the route from index 3, then the stop from
			// index 1 of stops/<stop>/routes/<route>.
			whereArguments = new String[] {
					uri.getPathSegments().get(3),
					uri.getPathSegments().get(1) };
			launchNetworkService = true;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase database = this.dbHelper.getDatabase();
		Cursor cursor;
		if (queryRaw)
			cursor = database.rawQuery(rawSql, null);
		else
			cursor = database.query(table, projection, where,
					whereArguments, null, null, sortOrder);
		// moveToFirst is false only for an empty cursor; when it succeeds, the cursor is left on
		// the first row. Code 15 sets the flag, but requestNetworkRouteData starts no service for
		// it.
		if ((!cursor.moveToFirst()) && (launchNetworkService)) {
			Log.d(LOG_TAG,
					"launching network retrieval for uri: " + uri);
			requestNetworkRouteData(uri);
		}
		// Observers of the returned cursor are told about changes reported on this URI.
		cursor.setNotificationUri(getContext().getContentResolver(),
				uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		// Codes 4, 6 and 12 replace any caller selection with one built from the path, and code 10
		// uses the caller's selection rather than the id in its path. Code 2 builds its own
		// selection only when both selection and arguments are null, so a caller's selection wins
		// over the route tag in the path. Codes 1, 5, 7, 8 and 21 write nothing and return 0, and
		// any other code throws.
		SQLiteDatabase database = this.dbHelper.getDatabase();
		switch (uriMatcher.match(uri)) {
		case 10:
			return database.update("favorite_stop_table",
					values, selection, selectionArgs);
		case 11:
			Log.d("debug", "updating favorites");
			return database.update("favorite_stop_table",
					values, selection, selectionArgs);
		case 3:
			return database.update("stop_table", values,
					selection, selectionArgs);
		case 4:
			String routeTag = uri.getPathSegments().get(3);
			String stopTag = uri.getPathSegments().get(1);
			selection = "stop_route_tag=? AND stop_tag=?";
			selectionArgs = new String[] { routeTag, stopTag };
			return database
					.update("stop_table", values, selection,
							selectionArgs);
		case 12:
			Log.d(LOG_TAG, "updated stats");
			String routeTag1 = uri.getPathSegments().get(1);
			selection = "route_tag=?";
			selectionArgs = new String[] { routeTag1 };
			return database.update("route_stats_table",
					values, selection, selectionArgs);
		case 13:
			return database.update("route_stats_table",
					values, selection, selectionArgs);
		case 15:
			return database.update("favorite_route_direction_table",
					values, selection, selectionArgs);
		case 2:
			if ((selection == null) && (selectionArgs == null)) {
				String tag = uri.getPathSegments().get(1);
				selection = "tag=?";
				selectionArgs = new String[] { tag };
			}
			return database.update("route_table", values,
					selection, selectionArgs);
		case 6:
			// For directions/R_0/routes/39, index 3 gives route 39 and index 1 gives direction
			// R_0, bound in that order.
			String directionRouteTag = uri.getPathSegments().get(3);
			String directionTag = uri.getPathSegments().get(1);
			selection = "direction_route_tag=? AND direction_tag=?";
			selectionArgs = new String[] { directionRouteTag, directionTag };
			return database.update("direction_table",
					values, selection, selectionArgs);
		case 1:
		case 5:
		case 7:
		case 8:
		case 21:
			return 0;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	}
}
