package app.predictions;

import com.jalvenia.transportation.infra.network.responses.muni.MuniDirectionResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniPredictionResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniRouteResponse;

import fa.t_2;

import java.util.List;

/**
 * Every call takes the Authorization header value as an argument; MuniDataLoader supplies it from
 * buildAuthToken().
 */
public interface MuniApi {
    /**
     * stopSequence is sent as text; loadStopPrediction converts its int with String.valueOf.
     */
    @fa.f_2("stopPredictionInDirection")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<List<MuniPredictionResponse>> fetchStopPredictions(
            @t_2("routeId") String routeId,
            @t_2("stopId") String stopId,
            @t_2("stopSequence") String stopSequence,
            @fa.i_2("Authorization") String authorization);

    @fa.f_2("getRoutes")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<List<MuniRouteResponse>> fetchRoutes(@fa.i_2("Authorization") String authorization);

    @fa.f_2("getDirections")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<List<MuniDirectionResponse>> fetchDirections(
            @t_2("routeId") String routeId,
            @fa.i_2("Authorization") String authorization);

    /**
     * Each inner list is read by MuniDataLoader as one Predictions entry, with titles taken from
     * its first element.
     */
    @fa.f_2("allPredictionsForStop")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<List<List<MuniPredictionResponse>>> fetchAllPredictionsForStop(
            @t_2("stopId") String stopId,
            @fa.i_2("Authorization") String authorization);

    /**
     * The three lists are parallel: index i of routeIds, stopIds and directions describes one
     * request, and result i is matched back to index i.
     */
    @fa.f_2("multiStopPredictionInDirection")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<List<List<MuniPredictionResponse>>> fetchMultiStopPredictions(
            @t_2("routeIds") List<String> routeIds,
            @t_2("stopIds") List<String> stopIds,
            @t_2("directions") List<String> directions,
            @fa.i_2("Authorization") String authorization);
}
