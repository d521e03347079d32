/*
 * Holds the predicted arrivals for one route, direction and stop, put in ascending epoch order
 * whenever they are replaced through setArrivals. The constructor sets most strings to empty and
 * position and stopOrder to -1, leaving routeTag and stopTitle null.
 */
package app.transit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Predictions {

	private String routeTag;
	private String stopTitle;
	private String stopName;
	private String stopTag;
	private String routeTitle;
	private String directionTitle;
	private String directionTag;
	private int position;
	private int stopOrder;

	private List arrivals = new ArrayList();

	public Predictions() {
		routeTitle = "";
		directionTitle = "";
		directionTag = "";
		stopTag = "";
		stopName = "";
		position = -1;
		stopOrder = -1;
	}

	/**
	 * Sorts the list in place by epoch parsed as a long, ascending: epochs "300", "100", "200"
	 * become 100, 200, 300. Collections.sort is stable, so equal epochs keep their input order,
	 * and an epoch that does not parse throws NumberFormatException.
	 */
	private void sortArrivals() {
		if (arrivals == null) {
			return; // no prediction arrivals
		}

		Collections.sort(arrivals, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				if (Long.valueOf(((Arrival) arg0).getEpoch()) > Long.valueOf(((Arrival) arg1).getEpoch()))
					return 1;
				if (Long.valueOf(((Arrival) arg0).getEpoch()) < Long.valueOf(((Arrival) arg1).getEpoch()))
					return -1;
				return 0;
			}

		});
	}

	public String getRouteTag() {
		return routeTag;
	}

	public int getPosition() {
		return position;
	}

	public int getStopOrder() {
		return stopOrder;
	}

	/**
	 * Returns the live list; arrivals added through it are not re-sorted.
	 */
	public List getArrivals() {
		return arrivals;
	}

	public String getDirectionTag() {
		return directionTag;
	}

	public String getDirectionTitle() {
		return directionTitle;
	}

	public String getStopTitle() {
		return stopTitle;
	}

	public String getStopName() {
		return stopName;
	}

	public String getStopTag() {
		return stopTag;
	}

	public void setRouteTitle(String routeTitle) {
		this.routeTitle = routeTitle;
	}

	public void setRouteTag(String routeTag) {
		this.routeTag = routeTag;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStopOrder(int stopOrder) {
		this.stopOrder = stopOrder;
	}

	public void setArrivals(List arrivals) {
		// The caller's list itself is stored and then sorted, so the caller sees its own list
		// reordered.
		this.arrivals = arrivals;
		this.sortArrivals();
	}

	public void setDirectionTag(String directionTag) {
		this.directionTag = directionTag;
	}

	public void setDirectionTitle(String directionTitle) {
		this.directionTitle = directionTitle;
	}

	public void setStopTitle(String stopTitle) {
		this.stopTitle = stopTitle;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public void setStopTag(String stopTag) {
		this.stopTag = stopTag;
	}

}
