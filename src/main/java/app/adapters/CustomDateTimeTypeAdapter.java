package app.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Date;

/**
 * Reads and writes dates as ISO-8601 text with an offset, such as 2024-05-01T08:15:00-04:00.
 * JSON null stays null.
 */
public class CustomDateTimeTypeAdapter extends TypeAdapter<Date> {

  @Override
  public void write(JsonWriter out, Date value) throws IOException {
    out.value(value == null ? null : value.toInstant().atOffset(ZoneOffset.UTC).toString());
  }

  @Override
  public Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return Date.from(OffsetDateTime.parse(in.nextString()).toInstant());
  }
}
