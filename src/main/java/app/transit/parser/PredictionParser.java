/*
 * Reads a predictions XML response into a list of Predictions, one per predictions element, each
 * carrying the Arrival records of the prediction elements nested inside it. A Predictions object
 * and its arrival list are opened on the start tag and added to the result only on the matching
 * end tag. An Error element sets status to "error_server", records whether a retry is advised and
 * the message text, and logs the message as an analytics event. parse must run before
 * getPredictions, getErrorMessage or shouldRetry return anything meaningful.
 */
package app.transit.parser;

import app.transit.Arrival;
import app.transit.Predictions;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PredictionParser extends BaseParser {
	private List predictions;
	private String copyright;
	/**
	 * Stays true unless an Error element carries shouldRetry="false"; any other value, or no
	 * attribute, leaves it true.
	 */
	private boolean shouldRetry = true;
	private String errorMessage;

	public PredictionParser(InputStream in) {
		super(in);
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	public List getPredictions() {
		return predictions;
	}

	/**
	 * When the base constructor could not create a parser, nothing runs and predictions stays null
	 * rather than empty.
	 */
	public void parse() {
    if (parser != null) {
      predictions = new ArrayList();
      status = "success";
      try {        
        // This new instance shadows the inherited parser, which is used only for the null check
        // above.
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(input, null);
        int eventType = parser.getEventType();

        Predictions prediction = null;
        List arrivals = null;    
        while (eventType != XmlPullParser.END_DOCUMENT){
          if (eventType != XmlPullParser.START_DOCUMENT) {
            if (XmlPullParser.START_TAG == eventType) {           
              if (parser.getName().equals("body")) {
                copyright = parser.getAttributeValue(null, "copyright");
              } else if (parser.getName().equals("predictions")) {
                prediction = new Predictions();
                arrivals = new ArrayList();
                prediction.setRouteTitle(parser.getAttributeValue(null, "agencyTitle"));
                prediction.setDirectionTag(parser.getAttributeValue(null, "routeTag"));
                prediction.setDirectionTitle(parser.getAttributeValue(null, "routeTitle"));
                prediction.setStopName(parser.getAttributeValue(null, "stopTag"));
                prediction.setStopTag(parser.getAttributeValue(null, "stopTitle"));
                prediction.setRouteTag(parser.getAttributeValue(null, "dirTitleBecauseNoPredictions"));
              } else if (parser.getName().equals("direction")) {
                prediction.setRouteTag(parser.getAttributeValue(null, "title"));            	
              } else if (parser.getName().equals("prediction")) {
                Arrival arrival = new Arrival();
                arrival.setEpoch(parser.getAttributeValue(null, "epochTime"));
                arrival.setDeparting(parser.getAttributeValue(null, "isDeparture"));
                arrival.setMinutes(parser.getAttributeValue(null, "minutes"));
                arrival.setSeconds(parser.getAttributeValue(null, "seconds"));
                arrivals.add(arrival);
              } else if(parser.getName().equals("Error")) {
                status = "error_server";
                String valueStr = parser.getAttributeValue(null, "shouldRetry");
                if (valueStr != null) {
                	shouldRetry = !valueStr.equals("false");
                }
                
                Map<String, String> map = new HashMap<String, String>();
                // nextText returns the element's text and leaves the parser on the Error end tag,
                // so the following next() moves past it.
                errorMessage = parser.nextText();
                map.put("message", errorMessage);
                FlurryAgent.logEvent("NextBus API Error", map);                
              }
            } else if (XmlPullParser.END_TAG == eventType) {
              if (parser.getName().equals("predictions")) {
                // A predictions element with no prediction children still gets an empty arrival
                // list.
                prediction.setArrivals(arrivals);
                predictions.add(prediction);
              }
            }
          }
          eventType = parser.next();
        }
      } catch (XmlPullParserException e) {
        // A parse failure after an Error element replaces "error_server" with "error_parse".
        status = "error_parse";
        e.printStackTrace();
      } catch (IOException e) {
        status = "error_parse";
        e.printStackTrace();
      }
    }
  }

  public boolean shouldRetry() {
    return shouldRetry;
  }	
}
