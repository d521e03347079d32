/*
 * Declares, for Retrofit, the single AC Transit prediction request; the token is fixed in the
 * annotation path, while stopId and routeId go out as stpid and rt.
 */
package app.predictions;

import com.jalvenia.transportation.infra.network.responses.actransit.ActransitPredictionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ActransitApi {
    @GET("actrealtime/prediction?token=ACTRANSIT_API_TOKEN")
    @Headers("accept: application/vnd.api+json")
    Call<ActransitPredictionResponse> fetchPredictions(@Query("stpid") String stopId,
                                                                   @Query("rt") String routeId);
}
