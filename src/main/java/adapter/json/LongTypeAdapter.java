/*
 * Converts JSON numbers to Long and any Number to a JSON long, mapping null to null both ways. A
 * token that cannot be parsed as a long becomes a SerializationException.
 */
package adapter.json;

import java.io.IOException;

import app.json.JsonReader;
import app.json.JsonToken;
import app.json.JsonWriter;
import app.serial.SerializationException;
import app.serial.ValueSerializer;

public class LongTypeAdapter extends ValueSerializer {
  @Override
  public final Object readValue(JsonReader in) {
    Long result = null;
    if (in.peek() == JsonToken.NULL) {
      in.skipValue();
      return null;
    }
    try {
      result = Long.valueOf(in.nextLong());
    } catch (NumberFormatException e) {
      throw new SerializationException(e);
    }
    return result;
  }

  @Override public final void writeValue(JsonWriter out, Object value) throws IOException {
    Number instance = (Number) value;
    if (instance == null) {
      out.nullValue();
    } else {
      // longValue truncates, so a Double 2.9 is written as 2.
      out.value(instance.longValue());
    }
  }
}
