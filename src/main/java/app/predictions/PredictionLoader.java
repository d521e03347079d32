/*
 * Loads arrival predictions for the agency named by the app's agency string resource: MBTA and AC
 * Transit through their Retrofit APIs, sf-muni through MuniDataLoader, and any other agency
 * through an XML feed read by HttpFetcher and PredictionParser. The constructor reads either
 * single-stop fields or index-aligned multi-stop arrays from the Bundle, and each load path turns
 * the response into a list of Predictions entries. In multi-stop mode selectMatching reorders
 * those entries to follow the requested index order. The predictions field keeps the latest result
 * so onStartLoading can redeliver it within 15 seconds, and loadFailed and directionError describe
 * the last XML load for callers.
 */
package app.predictions;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import androidx.loader.content.AsyncTaskLoader;

import com.jalvenia.transportation.infra.network.responses.actransit.ActransitPredictionResponse;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaPrediction;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaRelationships;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaResponse;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaRouteIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaStopIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaTripIncludeInfo;
import com.jalvenia.transportation.mbta.R;

import analytics.Analytics;
import events.NoDirectionEvent;
import filters.PredictionFilter;
import app.transit.parser.PredictionParser;
import transit.PredictionResult;
import app.transit.Predictions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads arrival predictions for the configured agency.
 */
public class PredictionLoader extends AsyncTaskLoader {
  /**
   * toArrivalInfos casts each list element to this interface, so any list passed there must hold
   * implementations of it.
   */
  public interface ArrivalTimes {
    Date getArrivalTime();
    Date getDepartureTime();
  }

  private static final String TAG = "PredictionLoader";
  /**
   * Latest result, redelivered by onStartLoading inside the reuse window; each load path assigns
   * it, the XML path only when parsing succeeds.
   */
  private List predictions;
  /**
   * Zero means nothing has been loaded yet; otherwise it holds the time the last forced load
   * started.
   */
  private long lastLoadTime;
  /**
   * When true, matchesFilter compares only the prediction's direction id with directionId.
   */
  private boolean filterByDirection;
  private boolean multiStop;
  private boolean loadFailed;
  /**
   * Set to true at each start; only an XML parse failure replaces it, with the parser's
   * shouldRetry answer.
   */
  private boolean directionError;
  /**
   * Makes an MBTA single-stop load go through the multi-stop path as a one-element request.
   */
  private boolean preBuildRoutePrediction;
  private final EventBus bus;

  /**
   * The arrays from here to ids are index-aligned, one slot per requested stop; loops run over
   * routeIds, stopTags or ids and index the others with the same i, so none may be shorter.
   */
  private String[] routeIds;
  private String[] stopTags;
  private String[] directionTitles;
  private String[] stopTitles;
  private String[] routeTitles;
  private int[] directionIds;
  /**
   * Per-request positions that addPrediction copies onto selected entries; AC Transit also sends
   * them as its stop ids.
   */
  private int[] ids;
  private String routeId;
  private String stopId;
  private String routeTitle;
  private String stopTitle;
  private String directionTitle;
  private int directionId;
  private int stopOrder;
  private boolean useStopTag;
  private String stopTag;


  private final MbtaApi mbtaApi;
  private final MuniApi predictionSource;
  private final ActransitApi actransitApi;

  public PredictionLoader(Context context, Bundle args, EventBus bus, MbtaApi mbtaApi, MuniApi predictionSource, ActransitApi actransitApi) {
    super(context);
    this.bus = bus;
    this.mbtaApi = mbtaApi;
    this.predictionSource = predictionSource;
    this.actransitApi = actransitApi;

    // Type 0 fills the single-stop fields and type 1 the multi-stop arrays; any other value leaves
    // both sets unset.
    int type = args.getInt("LOADER_TYPE_ARGS_KEY");
    switch (type) {
      case 0:
        multiStop = false;
        routeId = args.getString("ROUTE_ARGS_KEY");
        stopId = args.getString("STOP_ID_ARGS_KEY");
        routeTitle = args.getString("ROUTE_TITLE_ARG_KEY");
        stopTitle = args.getString("STOP_TITLE_ARG_KEY");
        directionTitle = args.getString("DIRECTION_TITLE_ARG_KEY");
        // Defaults to -1 when absent; with filterByDirection set, matchesFilter then compares
        // direction ids against -1.
        directionId = args.getInt("MBTA_DIRECTION_ID_ARG_KEY", -1);
        stopOrder = args.getInt("STOP_ORDER_ARG_KEY", 0);
        useStopTag = args.getBoolean("USE_STOP_TAG_ARG_KEY");
        filterByDirection = args.getBoolean("FILTER_BY_DIRECTION_ID_FOR_SINGLE_STOP");
        preBuildRoutePrediction = args.getBoolean("PRE_BUILD_ROUTE_PREDICTION_ARG_KEY");
        // stopTag stays null without useStopTag, and buildUrl then sends stopId instead.
        if (useStopTag) {
          stopTag = args.getString("STOP_TAG_ARG_KEY");
        }
        break;
      case 1:
        multiStop = true;
        routeIds = args.getStringArray("ROUTE_LIST_ARGS_KEY");
        stopTags = args.getStringArray("STOP_TAG_LIST_ARGS_KEY");
        directionTitles = args.getStringArray("DIRECTION_TITLES_ARG_KEY");
        stopTitles = args.getStringArray("STOP_TITLES_ARG_KEY");
        routeTitles = args.getStringArray("ROUTE_TITLES_ARG_KEY");
        directionIds = args.getIntArray("MBTA_DIRECTION_IDS_ARG_KEY");
        ids = args.getIntArray("IDS_BUNDLE_ARG_KEY");
    }

    lastLoadTime = 0;
  }

  /**
   * Each entry's target time is its arrival time, or its departure time when there is none;
   * entries with neither time are dropped. Example: a target 150 000 ms ahead gives minutes "2"
   * and seconds "150", since both are truncated totals of the same gap.
   */
  public static List toArrivalInfos(List arrivalTimeList) {
    long now = System.currentTimeMillis();
    List results = new ArrayList<>();
    for (ArrivalTimes arrivalTime : (List<ArrivalTimes>) arrivalTimeList) {
      PredictionResult arrivalInfo = new PredictionResult();
      // Departing is "true" exactly when the arrival time is missing and only the departure time
      // drives the countdown.
      arrivalInfo.setDeparting(arrivalTime.getArrivalTime() != null ? "false" : "true");

      if (arrivalTime.getArrivalTime() != null || arrivalTime.getDepartureTime() != null) {
        Date targetTime = arrivalTime.getArrivalTime() != null ? arrivalTime.getArrivalTime() : arrivalTime.getDepartureTime();
        arrivalInfo.setEpoch(String.valueOf(targetTime.getTime()));
        long diffInMs = targetTime.getTime() - now;
        // Times already past clamp to zero instead of giving negative countdowns.
        diffInMs = Math.max(diffInMs, 0);
        int diffInMin = (int) (diffInMs / 60000);
        int diffInSec = (int) (diffInMs / 1000);
        arrivalInfo.setMinutes(String.valueOf(diffInMin));
        arrivalInfo.setSeconds(String.valueOf(diffInSec));
        results.add(arrivalInfo);
      }
    }
    return results;
  }

  /**
   * Multi-stop adds one stops parameter per index, made of route id, the encoded separator
   * "|null|" and stop tag, joined by "&". Example: routeIds {"N"} and stopTags {"5205"} end the
   * URL with "&stops=N%7Cnull%7C5205". Single-stop sends route and stop tag, or the stop id.
   */
  private String buildUrl(String agencyTag) {
    StringBuilder builder = new StringBuilder();
    builder.append("https://retro.umoiq.com/service/publicXMLFeed");
    builder.append("?command=");

    if (multiStop) {
      builder.append("predictionsForMultiStops");
      builder.append("&a=");
      builder.append(agencyTag);
      builder.append("&");
      for (int i = 0; i < routeIds.length; i++) {
        builder.append("stops=").append(Uri.encode(routeIds[i])).append("%7Cnull%7C").append(Uri.encode(stopTags[i]));
        if (i+1 < routeIds.length) {
          builder.append("&");
        }
      }
    } else {
      if (useStopTag) {
        builder.append("predictions");
        builder.append("&a=");
        builder.append(agencyTag);
        builder.append("&r=");
        builder.append(Uri.encode(routeId));
        builder.append("&s=");
        builder.append(Uri.encode(stopTag));
      } else {
        builder.append("predictions");
        builder.append("&a=");
        builder.append(agencyTag);
        builder.append("&");
        builder.append("stopId");
        builder.append("=");
        // Unlike the route and stop tag values, stopId is appended without URL encoding.
        builder.append(stopId);
      }
    }
    return builder.toString().trim();
  }

  /**
   *  Checks whether the MBTA prediction connects to the current stop,
   *  either directly or through the stop's parent station
   *
   */
  private boolean matchesStop(MbtaPrediction prediction,  String stopName, List stopIncludeInfos) {
    if (prediction.relationships.stop.data.id.equals(stopName)) {
      return true;
    }

    if (stopIncludeInfos == null) {
      return false;
    }

    // A prediction made at a platform matches a requested station when the included stop record
    // for that platform names the station as its parent.
    for (MbtaIncludeInfo includeInfo : (List<MbtaIncludeInfo>) stopIncludeInfos) {
      if (includeInfo instanceof MbtaStopIncludeInfo) {
        MbtaRelationships.Data data = prediction.relationships.stop;
        if (data == null
            || data.data == null
            || data.data.id == null) {
          continue;
        }
        if (!data.data.id.equals(((MbtaStopIncludeInfo) includeInfo).id)) {
          continue;
        }

        if (stopName != null
            && ((MbtaStopIncludeInfo) includeInfo).relationships != null
            && ((MbtaStopIncludeInfo) includeInfo).relationships.parent_station != null
            && ((MbtaStopIncludeInfo) includeInfo).relationships.parent_station.data != null) {
          if (stopName.equals(((MbtaStopIncludeInfo) includeInfo).relationships.parent_station.data.id)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * An entry matches when its directionTag equals the route id, its stopName matches the stop
   * directly or through a parent station, and its stopOrder equals the numeric direction id;
   * populateEntries stores route and direction there. The first matching entry is returned, or
   * null.
   */
  private Predictions findMatchingPrediction(List results,
                                       MbtaPrediction prediction,
                                       List stopIncludeInfos) {
    for (Predictions predictions : (List<Predictions>) results) {
      if (predictions.getDirectionTag().equals(prediction.relationships.route.data.id) &&
          matchesStop(prediction, predictions.getStopName(), stopIncludeInfos) &&
          predictions.getStopOrder() == Integer.parseInt(prediction.attributes.direction_id)) {
        return predictions;
      }
    }
    return null;
  }

  /**
   * Outcomes: null on an unsuccessful HTTP response, an empty list when the body has no prd list,
   * the filtered predictions on success, and the placeholder list (empty for a single stop) on
   * IOException.
   */
  private List loadActransit() {
    List results = new ArrayList<>();
    String stops = stopId;
    String routes = routeId;
    if (multiStop) {
      List stopIds = new ArrayList<>();
      // Placeholders use this layout: stopName the stop tag, directionTag the route id, routeTag
      // the direction title, stopTag the stop title and stopTitle the numeric id.
      for (int i = 0; i < ids.length; i++) {
        stopIds.add(String.valueOf(ids[i]));
        Predictions predictions = new Predictions();
        predictions.setStopName(stopTags[i]);
        predictions.setDirectionTag(routeIds[i]);
        predictions.setDirectionTitle(routeTitles[i]);
        predictions.setRouteTag(directionTitles[i]);
        predictions.setArrivals(new ArrayList());
        predictions.setStopTag(stopTitles[i]);
        predictions.setStopTitle(String.valueOf(ids[i]));
        results.add(predictions);
      }
      // Multiple stops and routes are sent comma-joined, e.g. ids {51, 52} become "51,52".
      stops = TextUtils.join(",", stopIds);
      routes = TextUtils.join(",", routeIds);
    }

    try {
      Call<ActransitPredictionResponse> call = actransitApi.fetchPredictions(stops, routes);
      Response<ActransitPredictionResponse> apiResponse = call.execute();
      if (!apiResponse.isSuccessful()) {
        return null;
      }

      if (apiResponse.body() == null
          || apiResponse.body().bustimeResponse == null
          || apiResponse.body().bustimeResponse.prd == null) {
        return new ArrayList<>();
      }

      List predictionResults = apiResponse.body().bustimeResponse.prd;
      if (multiStop) {
        // The LinkedHashSet drops entries equal under equals while keeping response order.
        return PredictionFilter.filterForMultiStops(new LinkedHashSet<>(predictionResults), results);
      } else {
        return PredictionFilter.filterForStop(new LinkedHashSet<>(predictionResults), stopId, stopTag);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return results;
  }

  /**
   * One placeholder per requested index is created first; each filtered group's arrivals are then
   * appended to the placeholder it matches, and groups matching none are dropped. Returns null on
   * an unsuccessful response or IOException.
   */
  private List loadMbtaPredictions() {
    ArrayList results = new ArrayList<>();
    String stops = TextUtils.join(",", stopTags);
    // add route
    String routes = TextUtils.join(",", routeIds);
    populateEntries(results);
    Call<MbtaResponse<List<MbtaPrediction>>> call = mbtaApi.fetchPredictions(100, "arrival_time", "stop,route,trip", stops, routes);
    try {
      Response<MbtaResponse<List<MbtaPrediction>>> response = call.execute();
      if (response.isSuccessful()) {
        MbtaResponse<List<MbtaPrediction>> body = response.body();
        Map<Pair<String, String>, List<MbtaPrediction>> groupedPredictions = groupByStop(body);

        for (Pair<String, String> key : groupedPredictions.keySet()) {
          List<MbtaPrediction> predictions = groupedPredictions.get(key);
          List arrivalInfos = toArrivalInfos(new ArrayList<>(predictions));
          // Every prediction in a group shares route, direction and stop, as groupByStop keys on
          // them, so the first stands for the whole group.
          Predictions predictionResult = findMatchingPrediction(results, predictions.get(0), body.included);
          if (predictionResult != null) {
            // Each platform of a requested station is a group of its own, so the groups' arrivals
            // add up on the station's entry.
            List merged = new ArrayList(predictionResult.getArrivals());
            merged.addAll(arrivalInfos);
            predictionResult.setArrivals(merged);
          }
        }

        // Each placeholder holds its own index's stop, route and direction, so every requested
        // index finds an entry here even when no arrivals were added.
        predictions = selectMatching(results);
        return predictions;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  private List loadMbtaForStop() {
    List results = new ArrayList<>();
    if (multiStop) {
      return loadMbtaPredictions();
    }

    // build the single route, direction and stop into the multi stop lists
    // and load it as a route prediction
    if (preBuildRoutePrediction) {
      // These assignments replace the multi-stop arrays, so later filtering and selection match
      // against this single request.
      routeTitles = new String[]{routeTitle};
      directionTitles = new String[]{directionTitle};
      stopTitles = new String[]{stopTitle};
      stopTags = new String[]{stopTag};
      routeIds = new String[]{routeId};
      directionIds = new int[] {directionId};
      return loadMbtaPredictions();
    }

    // Here routeIds is still null, so matchesFilter keeps every prediction unless
    // filterByDirection is set.
    return loadMbtaTrips(results);
  }

  private List loadMuni() {
    if (multiStop) {
      List directionTags = new ArrayList();
      for (String directionTitle : directionTitles) {
        // Titles starting "Inbound" map to "1" and "Outbound" to "0"; any other title adds no tag,
        // so this list can be shorter than routeIds.
        if (directionTitle.matches("Inbound.*")) {
          directionTags.add("1");
        } else if (directionTitle.matches("Outbound.*")) {
          directionTags.add("0");
        }
      }

      return MuniDataLoader.loadMultiStopPredictions(Arrays.asList(routeIds),
          Arrays.asList(stopTags),
          directionTags,
          routeTitles, directionTitles, stopTitles, predictionSource);
    }

    // Without a route id, all predictions for the stop tag are requested.
    if (routeId == null || routeId.isEmpty()) {
      return MuniDataLoader.loadStopPredictions(stopTag, predictionSource);
    }
    return MuniDataLoader.loadStopPrediction(routeId, stopTag, stopOrder, routeTitle, directionTitle, stopTitle, predictionSource);
  }

  private List loadXml(String agencyTag) {
    String url = buildUrl(agencyTag);
    HttpFetcher loader = new HttpFetcher(URI.create(url));
    String result = loader.fetch();
    if (!"success".equals(loader.getStatus())) {
      loadFailed = true;
      return null;
    }

    // getBytes uses the platform default charset to turn the fetched text back into bytes for the
    // parser.
    ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
    PredictionParser pp = new PredictionParser(inputStream);
    pp.parse();
    if (!"success".equals(pp.getStatus())) {
      // A parse failure leaves predictions unchanged; the NoDirectionEvent is posted only when the
      // parser says a retry will not help and its message carries the no-direction phrase.
      directionError = pp.shouldRetry();
      String errorContent = pp.getErrorMessage();
      if (!directionError) {
        if (errorContent != null
            && errorContent.contains("is on none of the directions for")) {
          Analytics.logEvent(errorContent);
          bus.post(new NoDirectionEvent());
        }
      }
      return null;
    }
    predictions = pp.getPredictions();
    if (multiStop) {
      // check if can resolve multi stops predictions with list of predictions
      if (predictions != null) {
        predictions = selectMatching(predictions);
      }
    }

    Log.d(TAG, "returning predictions()");
    return predictions;
  }

  /**
   * Builds one entry per route, direction and stop group, and returns null on an empty or
   * unsuccessful response or IOException. Field layout: routeTag holds the trip headsign,
   * directionTag the route id, directionTitle the route short name (its long name where it has
   * none), stopName the stop id, and stopTag the stop name.
   */
  private List loadMbtaTrips(List results) {
    String stops = stopTag;
    String routes = routeId;
    Call<MbtaResponse<List<MbtaPrediction>>> call = mbtaApi.fetchPredictions(100, "arrival_time", "stop,route,trip", stops, routes);
    try {
      Response<MbtaResponse<List<MbtaPrediction>>> response = call.execute();
      if (response.isSuccessful()) {
        MbtaResponse<List<MbtaPrediction>> body = response.body();
        // An empty prediction list is reported as null, the same as a failed request.
        if (body == null || body.data == null || body.data.isEmpty()) {
          return null;
        }

        Map<Pair<String, String>, List<MbtaPrediction>> groupedPredictions = groupByStop(body);

        // build the name maps
        Map tripNameMap = new ArrayMap();
        Map routeNameMap = new ArrayMap();
        Map stopNameMap = new ArrayMap();
        // The included records are turned into id-to-name maps so each group's entry can be
        // labelled without searching the list again.
        for (MbtaIncludeInfo includeInfo : (List<MbtaIncludeInfo>) body.included) {
          if (includeInfo instanceof MbtaTripIncludeInfo) {
            tripNameMap.put(((MbtaTripIncludeInfo) includeInfo).id, ((MbtaTripIncludeInfo) includeInfo).attributes.headsign);
          }
          if (includeInfo instanceof MbtaRouteIncludeInfo) {
            MbtaRouteIncludeInfo route = (MbtaRouteIncludeInfo) includeInfo;
            // Routes without a short name fall back to their long name.
            routeNameMap.put(route.id, TextUtils.isEmpty(route.attributes.short_name) ? route.attributes.long_name : route.attributes.short_name);
          }
          if (includeInfo instanceof MbtaStopIncludeInfo) {
            stopNameMap.put(((MbtaStopIncludeInfo) includeInfo).id, ((MbtaStopIncludeInfo) includeInfo).attributes.name);
          }
        }

        // add all the info
        for (Pair<String, String> key : groupedPredictions.keySet()) {
          List<MbtaPrediction> predictions = groupedPredictions.get(key);
          Predictions oldSyntax = new Predictions();
          results.add(oldSyntax);
          // Names come from the group's first prediction; a trip, route or stop missing from the
          // included records leaves that field null.
          oldSyntax.setRouteTag((String) tripNameMap.get(predictions.get(0).relationships.trip.data.id));
          oldSyntax.setDirectionTag(predictions.get(0).relationships.route.data.id);
          oldSyntax.setDirectionTitle((String) routeNameMap.get(predictions.get(0).relationships.route.data.id));
          oldSyntax.setStopName(predictions.get(0).relationships.stop.data.id);
          oldSyntax.setStopTag((String) stopNameMap.get(predictions.get(0).relationships.stop.data.id));
          oldSyntax.setArrivals(toArrivalInfos(new ArrayList<>(predictions)));
        }
        results = multiStop ? selectMatching(results) : results;
        predictions = results;
        return results;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * With filterByDirection only the direction id is compared; route and stop are ignored.
   * Otherwise, with no request arrays every prediction passes, and with them a prediction passes
   * when some index matches route id, stop (directly or via parent station) and direction.
   * Example: routeIds {"R1"}, directionIds {1}: a prediction on R1 at that stop with direction_id
   * "1" passes, and one with "0" does not.
   */
  private boolean matchesFilter(MbtaPrediction prediction, List stopIncludeInfos) {
    if (filterByDirection) {
      return Integer.parseInt(prediction.attributes.direction_id) == directionId ? true : false;
    } else {
      if (routeIds == null) {
        return true;
      }
      for (int i = 0; i < routeIds.length; i++) {
        if (prediction.relationships.route.data.id.equals(routeIds[i]) &&
            matchesStop(prediction, stopTags[i], stopIncludeInfos) &&
            Integer.parseInt(prediction.attributes.direction_id) == directionIds[i]) {

          return true;
        }
      }
    }
    return false;
  }

  /**
   * Field layout: stopTag the stop title, directionTitle the route title, stopName the stop tag,
   * directionTag the route id, routeTag the direction title, and stopOrder the direction id that
   * findMatchingPrediction and selectMatching compare.
   */
  private void populateEntries(List results) {
    // order info
    for (int i = 0; i < stopTags.length; i++) {
      Predictions entry = new Predictions();
      entry.setStopTag(stopTitles[i]);
      entry.setDirectionTitle(routeTitles[i]);
      entry.setStopName(stopTags[i]);
      entry.setDirectionTag(routeIds[i]);
      entry.setRouteTag(directionTitles[i]);
      entry.setDirectionTitle(routeTitles[i]);
      entry.setStopOrder(directionIds[i]);
      results.add(entry);
    }
  }

  /**
   * Picks at most one prediction per requested index and returns them in requested order; requests
   * with no match are left out. A match of stop, route and direction wins wherever it stands;
   * only without one is the first stop-and-route match taken. The same entry can be picked for
   * two requests.
   */
  private List selectMatching(List predictions) {
    ArrayList result = new ArrayList();
    // The loop runs over stopTags.length and also reads routeIds and directionIds at the same
    // index.
    for (int userList = 0; userList < stopTags.length; userList++) {
      // Example: entries A (stop s, route r, direction 0) and B (s, r, 1) with request (s, r, 1):
      // A is taken as a partial match, then B's full match replaces it and ends the scan.
      int match = -1;
      for (int prediction = 0; prediction < predictions.size(); prediction++) {
        // try to match with stop, route tag, and direction id if available
        if (stopTags[userList].equals(((Predictions) predictions.get(prediction)).getStopName()) &&
            routeIds[userList].equals(((Predictions) predictions.get(prediction)).getDirectionTag()) &&
            directionIds[userList] ==
                ((Predictions) predictions.get(prediction)).getStopOrder()) {
          match = prediction;
          break;

          // match with stop, route tag only
        } else if (match < 0 && stopTags[userList].equals(((Predictions) predictions
            .get(prediction)).getStopName()) &&
                routeIds[userList].equals(((Predictions) predictions
                    .get(prediction)).getDirectionTag())) {
          match = prediction;
        }
      }
      if (match >= 0) {
        addPrediction(predictions, result, userList, match);
      }
    }
    return result;
  }

  /**
   * Predictions that fail matchesFilter are skipped; the rest are grouped by route plus direction
   * and by stop. Example: route "R1", direction "0", stop "S1" gives the key ("R1_0", "S1").
   * ArrayMap iterates by key hash, not response order, though each group keeps response order.
   */
  private Map groupByStop(MbtaResponse response) {
    Map<Pair<String, String>, List<MbtaPrediction>> groupPredictions = new ArrayMap<>();
    for (MbtaPrediction prediction : (List<MbtaPrediction>) response.data) {
      if (!matchesFilter(prediction, response.included)) {
        continue;
      }
      Pair<String, String> groupKey = Pair.create(prediction.relationships.route.data.id + "_" + prediction.attributes.direction_id,
          prediction.relationships.stop.data.id);
      List<MbtaPrediction> pr = groupPredictions.get(groupKey);
      if (pr == null) {
        pr = new ArrayList<>();
      }
      pr.add(prediction);
      groupPredictions.put(groupKey, pr);
    }
    return groupPredictions;
  }

  /**
   * ids is only read from a multi-stop Bundle, so positions are set only in that mode.
   */
  private void addPrediction(List predictions, List result, int userList, int prediction) {
    if (ids != null) {
      ((Predictions) predictions.get(prediction)).setPosition(ids[userList]);
    }
    result.add(predictions.get(prediction));
  }

  /**
   * Only the XML path sets this, when the fetch itself fails.
   */
  public boolean isLoadFailed() {
    return loadFailed;
  }

  /**
   * Because each start sets this to true, any agency other than the XML ones reports true after
   * every load.
   */
  public boolean isDirectionError() {
    return directionError;
  }

  /**
   * This is where it decides how to load the prediction data.
   */
  @Override
  public List loadInBackground() {
    String tag = getContext().getString(R.string.agency);
    if (tag.equals("mbta")) {
      return loadMbtaForStop();
    } else if (tag.equals("actransit")) {
      return predictions = loadActransit();
    } else if (tag.equals("sf-muni")) {
      return predictions = loadMuni();
    } else {
      return loadXml(tag);
    }
  }

  @Override
  protected void onReset() {
    super.onReset();
    // Cancels any load still running after the reset.
    onStopLoading();
  }

  // results loaded within the last 15 seconds are delivered again instead of reloading
  @Override
  protected void onStartLoading() {
    Log.d(TAG, "onStartLoading()");
    // Both flags are reset before the window check, so a redelivered result comes with fresh flag
    // values.
    loadFailed = false;
    directionError = true;
    long currTime = System.currentTimeMillis();
    // The window is measured from when the last load started, so a delivery inside it can carry
    // null if that load failed or is still running.
    if (lastLoadTime != 0 && currTime - lastLoadTime <= 15 * 1000) {
      deliverResult(predictions);
    } else {
      // Only a forced load moves the window. Example: a load at 0 s, a start at 10 s redelivers,
      // and a start at 16 s loads again.
      lastLoadTime = currTime;
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
}
