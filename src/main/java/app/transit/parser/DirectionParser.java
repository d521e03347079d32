/*
 * Streams route XML through the inherited pull parser and builds a Route holding the route's tag
 * and only those directions whose useForUI attribute is "false". The collected direction list is
 * attached to the route when parse ends, whether or not an exception was caught along the way.
 */
package app.transit.parser;

import app.transit.Direction;
import app.transit.Route;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DirectionParser extends BaseParser {
  private Route route;
  private List hiddenDirections;
  
  public DirectionParser(InputStream in) {
    super(in);
    route = new Route();
    hiddenDirections = new ArrayList();
  }
  
  public Route getRoute() {
    return route;
  }
  
  public void parse() {
    try {      
      status = "success";

      parser.setInput(input, null);
      int eventType = parser.getEventType();
    
      while (eventType != XmlPullParser.END_DOCUMENT){
        if (eventType == XmlPullParser.END_TAG) {
          
        } else if (XmlPullParser.START_TAG == eventType) {
          if (parser.getName().equals("direction")) {
            // Only directions hidden from the UI are collected
            if ("false".equals(parser.getAttributeValue(null, "useForUI"))) {
              Direction direction = new Direction();
              direction.setName(parser.getAttributeValue(null, "name"));
              direction.setTag(parser.getAttributeValue(null, "tag"));
              direction.setTitle(parser.getAttributeValue(null, "title"));
              // uiColumn always ends up "false" here, because only such directions pass the check
              // above; a missing attribute gives null and the direction is skipped.
              direction.setUiColumn(parser.getAttributeValue(null, "useForUI"));
              hiddenDirections.add(direction);
            }
          } else if (parser.getName().equals("route")) {
            route.setTag(parser.getAttributeValue(null, "tag"));
          }
        }
        eventType = parser.next();
      }
    } catch (XmlPullParserException e) {
      status = "error_parse";
      e.printStackTrace();
    } catch (IOException e) {
      status = "error_parse";
      e.printStackTrace();
    }
    
    // This runs even after a caught exception, so the route keeps whatever directions were read
    // before the failure; with no matching direction the list is empty, not null.
    route.setDirections(hiddenDirections);
  }
}
