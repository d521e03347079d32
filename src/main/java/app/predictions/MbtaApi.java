package app.predictions;

import com.jalvenia.transportation.infra.network.responses.mbta.MbtaPrediction;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaResponse;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaRouteIncludeInfo;
import com.jalvenia.transportation.infra.network.responses.mbta.MbtaStopIncludeInfo;

import fa.t_2;

import java.util.List;

/**
 * Request shapes whose MbtaResponse wrappers MbtaDataLoader unpacks through their data list.
 */
public interface MbtaApi {
    @fa.f_2("routes")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<MbtaResponse<List<MbtaRouteIncludeInfo>>> fetchRoutes();
    /**
     * directionId is a string, so callers pass the direction index as text; the loader stores the
     * results under the suffixes _0 and _1.
     */
    @fa.f_2("stops")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<MbtaResponse<List<MbtaStopIncludeInfo>>> fetchStops(@t_2("filter[route]") String routeId,
                                                                @t_2("filter[direction_id]") String directionId);
    /**
     * The bracketed names such as filter[stop] and page[limit] are sent exactly as written.
     */
    @fa.f_2("predictions")
    @fa.k_2("accept: application/vnd.api+json")
    da.d_2<MbtaResponse<List<MbtaPrediction>>> fetchPredictions(@t_2("page[limit]") int pageLimit,
                                                                @t_2("sort") String sort,
                                                                @t_2("include") String include,
                                                                @t_2("filter[stop]") String stopId,
                                                                @t_2("filter[route]") String routeId);
}
