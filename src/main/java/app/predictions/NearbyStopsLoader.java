/*
 * Loads, on the loader's background thread, the stops near a location from a remote JSON endpoint
 * for the agency named in the app's string resources. The constructor fixes the coordinates as
 * strings. loadInBackground builds the query URL, fetches it with HttpFetcher, parses it with Gson
 * into StopListResponse and returns its stops.
 */
package app.predictions;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.jalvenia.transportation.infra.network.responses.StopListResponse;
import com.jalvenia.transportation.mbta.R;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

public class NearbyStopsLoader extends AsyncTaskLoader {

    /**
     * Query values are percent-encoded using this charset name.
     */
    private static final String CHARSET_NAME = Charset.forName("US-ASCII").name();

    private final String className = NearbyStopsLoader.class.getSimpleName();
    private final String agencyName;

    private final String url;
    private String latitude;
    private String longitude;
    private Location location;

    public NearbyStopsLoader(Context context, Location location) {
        super(context);
        agencyName = context.getString(R.string.agency);
        url = "https://api.transit.example/api/transit/stops/nearby/fetch";
        // Coordinates are captured as strings when the loader is built, so the query uses the
        // location as it was then, e.g. latitude 37.5 is sent as "37.5".
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        this.location = location;
    }

    /**
     * Returns the stops near the kept location, or null when the fetch fails or the answer is no
     * success.
     */
    @Override
    public List loadInBackground() {
        try {
            HttpFetcher fetcher = new HttpFetcher(URI.create(url
                    + "?agency=" + URLEncoder.encode(agencyName, CHARSET_NAME)
                    + "&latitude=" + URLEncoder.encode(latitude, CHARSET_NAME)
                    + "&longitude=" + URLEncoder.encode(longitude, CHARSET_NAME)));
            String json = fetcher.fetch();
            // The fetcher's own status is checked first, then the status field in the parsed JSON;
            // failing either returns null, and only the second logs a message.
            if (!"success".equals(fetcher.getStatus())) {
                return null;
            }
            StopListResponse response = new Gson().fromJson(json, StopListResponse.class);
            if (!"success".equals(response.status)) {
                Log.d(className, "nearby stops: " + response.message);
                return null;
            }
            return response.stops;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
