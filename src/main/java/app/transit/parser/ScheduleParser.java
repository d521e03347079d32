/*
 * Parses schedule XML by recursive descent over the inherited pull parser, which the constructor
 * binds to the input. parse steps onto the root element and calls parseRoutes, which calls
 * parseRoute per route, which calls parseHeader for the header and parseRow per tr element. Every
 * level loops on next() until an end tag, relying on nested calls to consume their own children so
 * that end tag closes the current element. The result is a list of TransitBundle objects in the
 * public routes field.
 */
package app.transit.parser;

import app.transit.TransitBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScheduleParser extends BaseParser {
  public ScheduleParser(InputStream in) {
    super(in);
    try {
      parser.setInput(input, null);
      // Namespace processing is off, so element names are compared as plain strings such as
      // "route" and "stop".
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
    } catch (XmlPullParserException e) {
      status = "error_parse";
      e.printStackTrace();
    }
  }
  
  public List routes;
  
  /**
   * Example: a tr holding a stop with tag="A" and epochTime="100" yields a Trip whose entries map
   * "A" to a TagLabel named "A" with label "100".
   */
  private TransitBundle.Trip parseRow() throws IOException, XmlPullParserException {
    TransitBundle.Trip trip = new TransitBundle.Trip();
    while (parser.next() !=  XmlPullParser.END_TAG) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        if (parser.getName().equals("stop")) {
          TransitBundle.TagLabel entry = new TransitBundle.TagLabel();
          entry.name = parser.getAttributeValue(null, "tag");
          entry.label = parser.getAttributeValue(null, "epochTime");
          // The text is discarded, but reading it moves the parser onto the stop end tag; without
          // this, that end tag would end the row loop early.
          readText();
          trip.entries.put(entry.name, entry);
        }         
      }
    }
    return trip;
  }
  
  private Map parseHeader() throws IOException, XmlPullParserException {
    // LinkedHashMap keeps header stops in document order; a repeated tag replaces the earlier
    // entry but keeps its first position.
    Map titles = new LinkedHashMap();
    while (parser.next() !=  XmlPullParser.END_TAG) {

      if (parser.getEventType() == XmlPullParser.START_TAG) {
        if (parser.getName().equals("stop")) {
          TransitBundle.TagTitle entry = new TransitBundle.TagTitle();
          entry.tag = parser.getAttributeValue(null, "tag");
          entry.title = readText();
          titles.put(entry.tag, entry);
        }        
      }
    }
    return titles;
  }
  
  private TransitBundle parseRoute() throws IOException, XmlPullParserException {
    TransitBundle transitBundle = new TransitBundle();
    transitBundle.routeTag = parser.getAttributeValue(null, "tag");
    transitBundle.routeTitle = parser.getAttributeValue(null, "title");
    transitBundle.scheduleClass = parser.getAttributeValue(null, "scheduleClass");
    transitBundle.serviceClass = parser.getAttributeValue(null, "serviceClass");
    transitBundle.direction = parser.getAttributeValue(null, "direction");
    transitBundle.trips = new ArrayList();
    
    while (parser.next() !=  XmlPullParser.END_TAG) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        if (parser.getName().equals("header")) {
          transitBundle.stops = parseHeader();
        } else if (parser.getName().equals("tr")) {
          transitBundle.trips.add(parseRow());
        }
      }
    }
    return transitBundle;
  }
  private List parseRoutes() throws IOException, XmlPullParserException {
    List routes = new ArrayList();
    while (parser.next() !=  XmlPullParser.END_TAG) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        if (parser.getName().equals("route")) {
          routes.add(parseRoute());
        }         
      }
    }
    return routes;
  }
  
  public void parse() {
    try {
      status = "success";

      // Moves from the document start to the root element's start tag, so parseRoutes loops over
      // the root's children.
      parser.next();
      
      routes = parseRoutes();
    } catch (XmlPullParserException e) {
      status = "error_parse";
      e.printStackTrace();
    } catch (IOException e) {
      status = "error_parse";
      e.printStackTrace();
    }    
  }
  
  /**
   * Expects one text node followed by the closing tag: next lands on the text and nextTag moves to
   * the end tag.
   */
  public String readText() throws IOException, XmlPullParserException {
    parser.next();
    String text = parser.getText();
    parser.nextTag();
    return text;
  }
}
