package app.predictions;

import com.jalvenia.transportation.infra.network.responses.actransit.ActransitPredictionResponse;

import fa.t_2;

/**
 * Stop and route ids are passed under the names stpid and rt.
 */
public interface ActransitApi {
    @fa.f_2("actrealtime/prediction?token=ACTRANSIT_API_TOKEN")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<ActransitPredictionResponse> fetchPredictions(@t_2("stpid") String stopId,
                                                                   @t_2("rt") String routeId);
}
