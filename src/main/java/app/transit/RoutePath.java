/*
 * Wraps one path's points in a list that starts empty and is replaced whole by setItems.
 */
package app.transit;

import java.util.ArrayList;
import java.util.List;

public class RoutePath {
	
	private List items = new ArrayList();
	
	public List<PathPoint> getItems() {
		return items;
	}
	
	public void setItems(List items) {
		this.items = items;
	}

}
