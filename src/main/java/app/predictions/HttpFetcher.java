/*
 * Downloads a resource as text over HTTP. The constructor builds the URL once from the given URI
 * through Endpoints.at; fetch then reads the whole response body, and getStatus reports the
 * outcome of the most recent fetch.
 */
package app.predictions;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class HttpFetcher {

  private URL url;
  private String status;

  public HttpFetcher(URI uri) {
    try {
      url = new URL(Endpoints.at(uri.toString()));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }

  public String fetch() {
    // The status is set before the attempt and only the IOException path changes it, so callers
    // must read getStatus after fetch to tell a result from a failure.
    status = "success";
    InputStream inputStream = null;
    try {
      Log.d("web", url.getHost());

      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      Log.d("web", "encoding: " + conn.getContentEncoding());
      inputStream = conn.getInputStream();

      BufferedReader in = new BufferedReader(new InputStreamReader(
          inputStream));
      String inputLine;
      StringBuilder sb = new StringBuilder();
      while ((inputLine = in.readLine()) != null) {
        // readLine strips line terminators, so the lines are joined with nothing between them.
        sb.append(inputLine);
      }// end while
      return sb.toString();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached only after an IOException; the finally block has already closed the stream.
    status = "error_general";
    return null;
  }

  public String getStatus() {
    return status;
  }
}
