/*
 * Shared base for the transit XML parsers: it stores the input stream, creates a pull parser, and
 * holds the status string that each subclass's parse method sets.
 */
package app.transit.parser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseParser {
  protected InputStream input;
  protected XmlPullParser parser;
  protected String status;
  
  /**
   * If the factory fails, parser stays null and status becomes "error_parse"; otherwise status
   * stays null until a subclass parses.
   */
  public BaseParser(InputStream in) {
    input = in;
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      parser = factory.newPullParser();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
      status = "error_parse";
      parser = null;
    }
  }
  
  public String getStatus() {
    return status; 
  };
}
