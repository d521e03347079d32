package model;

/**
 * The stop behind a marker on the route map.
 */
public class StopInfo {
    public final String routeTag;
    public final String stopTag;
    public final String stopId;
    public final String stopTitle;

    public StopInfo(String routeTag, String stopTag, String stopId, String stopTitle) {
        this.routeTag = routeTag;
        this.stopTag = stopTag;
        this.stopId = stopId;
        this.stopTitle = stopTitle;
    }
}
