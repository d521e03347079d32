package app.predictions;

import android.content.Context;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.jalvenia.transportation.mbta.R;

import java.nio.charset.Charset;
import java.util.List;

public class NearbyStopsLoader extends AsyncTaskLoader {

    private static final String CHARSET_NAME = Charset.forName("US-ASCII").name();

    private final String className = NearbyStopsLoader.class.getSimpleName();
    private final String agencyName;

    private final String url;
    private String latitude;
    private String longitude;
    private Location location;

    /**
     * location must be non-null, since its coordinates are read at once and kept as strings
     * alongside the Location.
     */
    public NearbyStopsLoader(Context context, Location location) {
        super(context);
        // The agency name comes from the R.string.agency resource of the given context.
        agencyName = context.getString(R.string.agency);
        url = "https://api.transit.example/api/transit/stops/nearby/fetch";
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        this.location = location;
    }

    @Override
    public List loadInBackground() {
        return null;
    }
}
