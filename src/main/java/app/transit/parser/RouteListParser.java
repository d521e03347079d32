package app.transit.parser;

import app.transit.Route;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RouteListParser extends BaseParser {
  private List routes;
  private String copyright;
  
  public RouteListParser(InputStream in) {
    super(in);
    // Created here, so getRoutes returns an empty list, not null, when parsing is skipped or fails
    // before any route.
    routes = new ArrayList();
  }
  
  public List getRoutes() {
    return routes;
  }
  
  public void parse() throws XmlPullParserException {
    if (parser != null) {
      status = "success";

      try {
        // A new pull parser reads the stream; the inherited one only serves as the non-null check
        // above.
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(input, null);
        int eventType = parser.getEventType();
      
        while (eventType != XmlPullParser.END_DOCUMENT){
          if (eventType == XmlPullParser.END_TAG) {
            
          } else if (XmlPullParser.START_TAG == eventType) {
            if (parser.getName().equals("body")) {
              copyright = parser.getAttributeValue(null, "copyright");
            } else if (parser.getName().equals("route")) {
              Route route = new Route();
              route.setTag(parser.getAttributeValue(null, "tag"));
              route.setTitle(parser.getAttributeValue(null, "title"));
              routes.add(route);
            } else if(parser.getName().equals("Error")) {
              status = "error_server";
            }
          }          
          eventType = parser.next();
        }
      } catch (XmlPullParserException e) {
        // Routes read before the failure stay in the list.
        status = "error_parse";
        e.printStackTrace();
      } catch (IOException e) {
        status = "error_parse";
        e.printStackTrace();
      }      
    }
  }
}
