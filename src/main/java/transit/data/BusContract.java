package transit.data;

import android.net.Uri;
import android.provider.BaseColumns;

import com.jalvenia.transportation.BusScheduleApplication;
import com.jalvenia.transportation.mbta.R;

public class BusContract {

  /**
   * Each table object exists so that its private constructor runs and sets the static contentUri,
   * and callers read the URI from the class rather than from this field.
   */
  private RoutesTable routes;
  /**
   * Shared by every table constructor, so it must hold a value before any of them runs.
   */
  public static String authority;
  private StopsTable stops;
  private DirectionsTable directions;
  private DirMappingTable dirMapping;
  protected FavoriteStopTable favoriteStops;
  private RouteStatsTable routeStats;
  private RoutePathTable routePath;
  private RouteFavoriteTable routeFavorites;
  private AdControlsTable adControls;
  private VirtualFavoriteStopsTable virtualFavoriteStops;

  public BusContract(){
    authority = BusScheduleApplication.getInstance().getResources().getString(R.string.authority);

    routes = new RoutesTable();
    stops = new StopsTable();
    directions = new DirectionsTable();
    dirMapping = new DirMappingTable();
    favoriteStops = new FavoriteStopTable();
    routeStats = new RouteStatsTable();
    routePath = new RoutePathTable();
    routeFavorites = new RouteFavoriteTable();
    adControls = new AdControlsTable();
    virtualFavoriteStops = new VirtualFavoriteStopsTable();

  }

  public static final class RoutesTable implements BaseColumns {

    private RoutesTable(){
      contentUri = Uri.parse("content://" + authority + "/routes");

    }

    public static Uri contentUri;

  }

  /*
   * Database table to hold metadata about stops
   */
  public static final class StopsTable implements BaseColumns {

    private StopsTable(){
      contentUri = Uri.parse("content://" + authority + "/stops");

    }

    public static Uri contentUri;

  }

  /*
   * Database table to hold metadata about bus directions
   */
  public static final class DirectionsTable implements BaseColumns {

    private DirectionsTable(){
      contentUri = Uri.parse("content://" + authority + "/directions");
    }

    public static Uri contentUri;

  }

  /*
   * Mapping of directions to their stops
   */

  public static final class DirMappingTable implements BaseColumns {

    private DirMappingTable(){
      contentUri = Uri.parse("content://" + authority + "/dirmapping");
    }

    public static Uri contentUri;

  }

  /*
   * favorite stops
   */
  public static final class FavoriteStopTable implements BaseColumns {

    private FavoriteStopTable(){ contentUri = Uri.parse("content://" + authority + "/favoritestop"); }

    public static Uri contentUri;

  }

  /*
   * route stats
   */
  public static final class RouteStatsTable implements BaseColumns {

    private RouteStatsTable(){
      contentUri = Uri.parse("content://" + authority + "/route_stats");
    }

    public static Uri contentUri;

    /**
     * Projection for route statistics; the names match the route_stats_table columns created by
     * RouteDatabase, and _ID from BaseColumns is "_id".
     */
    public static final String[] columns = { _ID, "route_tag", "date_downloaded", "downloaded", "has_all_directions" };
  }

  /*
   * route path
   */
  public static final class RoutePathTable implements BaseColumns {

    private RoutePathTable(){
      contentUri = Uri.parse("content://" + authority + "/path");
    }

    public static Uri contentUri;

    public static final String[] columns = { _ID, "route_tag", "path_segment_id", "latitude", "longitude" };

  }

  /*
   * Favorite routes with a direction title and order
   */
  public static final class RouteFavoriteTable implements BaseColumns {

    private RouteFavoriteTable(){
      contentUri = Uri.parse("content://" + authority + "/route_favorite");
    }

    public static Uri contentUri;

    public static final String[] columns = { _ID, "route_tag", "direction_title", "favorite_order" };
    /**
     * Adds color and opposite_color to columns; in RouteDatabase those two columns are defined on
     * route_table, not on favorite_route_direction_table.
     */
    public static final String[] columnsWithColors = { _ID, "route_tag", "direction_title", "favorite_order", "color", "opposite_color" };

  }

  /*
   * table to hold ad configuration
   */
  public static final class AdControlsTable implements BaseColumns {

    private AdControlsTable(){
      contentUri = Uri.parse("content://" + authority + "/ad_controls");
    }

    public static Uri contentUri;

    /**
     * Has no _ID, and its order differs from the ad_controls column order in RouteDatabase, so
     * values must be read by name rather than by position.
     */
    public static String[] columns = {
        "target_ad_name",
        "enabled",
        "delay_type",
        "fixed_start_delay",
        "display_probability",
        "min_start_delay",
        "max_start_delay"
    };

  }


  public static final class VirtualFavoriteStopsTable implements BaseColumns {

    private VirtualFavoriteStopsTable() {
      contentUri = Uri.parse("content://" + authority + "/virtualFavoriteStops");
    }

    public static Uri contentUri;
  }

}
