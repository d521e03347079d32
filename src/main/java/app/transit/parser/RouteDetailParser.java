/*
 * Builds one Route from a route-config XML stream: the route's attributes, the full Stop records
 * listed under the route, each Direction with the stop tags it visits, and each RoutePath made of
 * PathPoints. A lastHeader marker decides whether a stop element is a route-level stop definition
 * or a reference inside a direction. Directions and paths are assembled between their start and
 * end tags in local variables, then appended to lists that are attached to the route only after
 * the whole document has been read.
 */
package app.transit.parser;

import app.transit.Direction;
import app.transit.RoutePath;
import app.transit.PathPoint;
import app.transit.Route;
import app.transit.Stop;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RouteDetailParser extends BaseParser {
  private Route route;
  private List directions;
  private List stops;
  private List paths;

  public RouteDetailParser(InputStream in) {
    super(in);
    route = new Route();
    stops = new ArrayList();
    directions = new ArrayList();
    paths = new ArrayList();
  }
  
  public Route getRoute() {
    return route;
  }
  
  public void parse() throws XmlPullParserException {
    if (parser != null) {
      status = "success";
      try {
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        // A fresh parser is used here; the inherited one is left untouched
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(input, null);
        int eventType = parser.getEventType();
      
        // Starts empty, so stop elements seen before any route or direction element are ignored.
        String lastHeader = "";
        Direction direction = null;
        RoutePath path = null; 
        List dirStops = null;
        List points = null;
        boolean includeStops = true;
        while (eventType != XmlPullParser.END_DOCUMENT){
          if (eventType != XmlPullParser.START_DOCUMENT) {
            if (XmlPullParser.START_TAG == eventType) {           
              if (parser.getName().equals("route")) {
                route.setTag(parser.getAttributeValue(null, "tag"));
                route.setTitle(parser.getAttributeValue(null, "title"));
                route.setColor(parser.getAttributeValue(null, "color"));
                route.setOppositeColor(parser.getAttributeValue(null, "oppositeColor"));
                route.setMaxLatitude(parser.getAttributeValue(null, "latMax"));
                route.setMinLatitude(parser.getAttributeValue(null, "latMin"));
                route.setMaxLongitude(parser.getAttributeValue(null, "lonMax"));
                route.setMinLongitude(parser.getAttributeValue(null, "lonMin")); 
                lastHeader = "route";
              } else if (parser.getName().equals("stop")) {
                // Once any direction has opened, lastHeader stays "direction" for the rest of the
                // document, so every later stop is treated as a direction reference; route-level
                // stops must therefore come before the first direction.
                if (lastHeader.equals("route")) {
                  Stop stop = new Stop();
                  stop.setLatitude(parser.getAttributeValue(null, "lat"));
                  stop.setLongitude(parser.getAttributeValue(null, "lon"));
                  stop.setStopId(parser.getAttributeValue(null, "stopId"));
                  stop.setTag(parser.getAttributeValue(null, "tag"));
                  stop.setTitle(parser.getAttributeValue(null, "title"));
                  stops.add(stop);
                } else if (lastHeader.equals("direction")) {
                  // Example: for a direction with useForUI="false" and three stop children, no
                  // tags are added and the direction ends with an empty stop-tag list.
                  if (includeStops) {
                    dirStops.add(parser.getAttributeValue(null, "tag"));
                  }
                }
              } else if (parser.getName().equals("direction")) {
                direction = new Direction();
                direction.setName(parser.getAttributeValue(null, "name"));
                direction.setTag(parser.getAttributeValue(null, "tag"));
                direction.setTitle(parser.getAttributeValue(null, "title"));
                direction.setUiColumn(parser.getAttributeValue(null, "useForUI"));
                // A missing useForUI attribute gives null, which does not equal "false", so that
                // direction's stops are included.
                includeStops = !"false".equals(direction.getUiColumn());
                dirStops = new ArrayList();
                lastHeader = "direction";
              } else if (parser.getName().equals("path")) {
                path = new RoutePath();
                // Each path gets its own new point list, so consecutive paths do not share items.
                points = new ArrayList();
              } else if (parser.getName().equals("point")) {
                PathPoint point = new PathPoint();
                point.setLatitude(parser.getAttributeValue(null, "lat"));
                point.setLongitude(parser.getAttributeValue(null, "lon"));
                points.add(point);            
              } else if(parser.getName().equals("Error")) {
                // Only the status changes; parsing continues and the route is still filled from
                // the other elements.
                status = "error_server";
              }
            } else if (XmlPullParser.END_TAG == eventType) {
              if (parser.getName().equals("direction")) {
                // An end tag with no prior start tag throws an unchecked exception that escapes
                // parse, since only parser and I/O exceptions are caught below.
                if (direction == null || dirStops == null) {
                  throw new NullPointerException("Unexpected null value for direction!");
                }
                
                direction.setStopTags(dirStops);
                directions.add(direction);
              } else if (parser.getName().equals("path")) {
                if (path == null) {
                  throw new NullPointerException("Expected point!");
                }
                
                path.setItems(points);
                paths.add(path);
              }          
            }
          }
          eventType = parser.next();
        }
        // Reached only when the loop finishes; after a caught exception the route has at most the
        // attributes from the route element, with no stops, directions or paths set.
        route.setStops(stops);
        route.setDirections(directions);
        route.setPaths(paths);
      } catch (XmlPullParserException e) {
        status = "error_parse";
        e.printStackTrace();
      } catch (IOException e) {
        status = "error_parse";
        e.printStackTrace();
      }
    }
    
  }
}
