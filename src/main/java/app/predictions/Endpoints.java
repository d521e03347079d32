package app.predictions;

import java.net.URI;

/**
 * Where the app's requests go. With the system property transit.baseUrl set (for example
 * http://127.0.0.1:8080), a URL keeps its path and query but takes that scheme, host and port;
 * without it every URL stands as the code names it.
 */
public final class Endpoints {

  private Endpoints() {
  }

  public static String at(String url) {
    String base = System.getProperty("transit.baseUrl");
    if (base == null || base.isEmpty()) {
      return url;
    }
    URI uri = URI.create(url);
    String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
    return base.replaceAll("/+$", "") + uri.getRawPath() + query;
  }
}
