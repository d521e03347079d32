/*
 * Declares the Retrofit requests for the MBTA JSON:API service: the route list, the stops of a
 * route in one direction, and predictions for a stop and route. Each reply is wrapped in
 * MbtaResponse, whose data field holds the list, and MbtaDataLoader reads bodies of the route and
 * stop shapes.
 */
package app.predictions;

import com.jalvenia.transportation.infra.network.responses.mbta.MbtaPrediction;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaResponse;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaRouteIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaStopIncludeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import java.util.List;

public interface MbtaApi {
    @GET("routes")
    @Headers("accept: application/vnd.api+json")
    Call<MbtaResponse<List<MbtaRouteIncludeInfo>>> fetchRoutes();
    /**
     * directionId goes out as filter[direction_id]; MbtaDataLoader.saveRouteConfig takes one call
     * per direction and tags their stops with suffixes _0 and _1.
     */
    @GET("stops")
    @Headers("accept: application/vnd.api+json")
    Call<MbtaResponse<List<MbtaStopIncludeInfo>>> fetchStops(@Query("filter[route]") String routeId,
                                                                @Query("filter[direction_id]") String directionId);
    /**
     * Bracketed keys such as page[limit] follow JSON:API query conventions; include names related
     * resources to embed next to the predictions.
     */
    @GET("predictions")
    @Headers("accept: application/vnd.api+json")
    Call<MbtaResponse<List<MbtaPrediction>>> fetchPredictions(@Query("page[limit]") int pageLimit,
                                                                @Query("sort") String sort,
                                                                @Query("include") String include,
                                                                @Query("filter[stop]") String stopId,
                                                                @Query("filter[route]") String routeId);
}
