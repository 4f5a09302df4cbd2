/*
 * Reads JSON null as null and otherwise parses the token text with Boolean.valueOf, so only "true"
 * in any letter case gives true. Writes a non-null Boolean as its "true" or "false" text.
 */
package adapter.json;

import java.io.IOException;

import app.json.JsonReader;
import app.json.JsonToken;
import app.json.JsonWriter;
import app.serial.ValueSerializer;

public class BooleanTypeAdapter extends ValueSerializer {
  @Override
  public final Object readValue(JsonReader in) {
    Boolean result = null;
    if (in.peek() == JsonToken.NULL) {
      in.skipValue();
      return null;
    }

    result = Boolean.valueOf(in.nextString());
    return result;
  }

  @Override public final void writeValue(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.value(((Boolean) value).toString());
    }
  }
}
