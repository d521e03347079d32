/*
 * Declares the Retrofit requests for the Muni service: routes, the directions of a route, and
 * predictions for one stop on a route, for every route at a stop, or for several stops at once.
 * Each method takes the Authorization header as an argument, which MuniDataLoader fills from
 * buildAuthToken().
 */
package app.predictions;

import com.jalvenia.transportation.infra.network.responses.muni.MuniDirectionResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniPredictionResponse;
import com.jalvenia.transportation.infra.network.responses.muni.MuniRouteResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import java.util.List;

public interface MuniApi {
    /**
     * stopSequence goes out as a string, and the reply is one flat list of predictions for a
     * single route and stop.
     */
    @GET("stopPredictionInDirection")
    @Headers("accept: application/vnd.api+json")
    Call<List<MuniPredictionResponse>> fetchStopPredictions(
            @Query("routeId") String routeId,
            @Query("stopId") String stopId,
            @Query("stopSequence") String stopSequence,
            @Header("Authorization") String authorization);

    @GET("getRoutes")
    @Headers("accept: application/vnd.api+json")
    Call<List<MuniRouteResponse>> fetchRoutes(@Header("Authorization") String authorization);

    @GET("getDirections")
    @Headers("accept: application/vnd.api+json")
    Call<List<MuniDirectionResponse>> fetchDirections(
            @Query("routeId") String routeId,
            @Header("Authorization") String authorization);

    /**
     * The reply is a list of lists; MuniDataLoader.loadStopPredictions builds one Predictions per
     * non-empty inner list.
     */
    @GET("allPredictionsForStop")
    @Headers("accept: application/vnd.api+json")
    Call<List<List<MuniPredictionResponse>>> fetchAllPredictionsForStop(
            @Query("stopId") String stopId,
            @Header("Authorization") String authorization);

    /**
     * Retrofit sends each list as a repeated query parameter; MuniDataLoader treats inner list i
     * of the reply as the answer for entry i of these lists.
     */
    @GET("multiStopPredictionInDirection")
    @Headers("accept: application/vnd.api+json")
    Call<List<List<MuniPredictionResponse>>> fetchMultiStopPredictions(
            @Query("routeIds") List<String> routeIds,
            @Query("stopIds") List<String> stopIds,
            @Query("directions") List<String> directions,
            @Header("Authorization") String authorization);
}
