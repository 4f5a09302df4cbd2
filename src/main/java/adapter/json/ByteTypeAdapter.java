/*
 * Reads a JSON number into a Byte, accepting -128 through 255, and writes any Number as its byte
 * value. JSON null maps to null in both directions.
 */
package adapter.json;

import java.io.IOException;

import app.json.JsonReader;
import app.json.JsonToken;
import app.json.JsonWriter;
import app.serial.SerializationException;
import app.serial.ValueSerializer;

public class ByteTypeAdapter extends ValueSerializer {
  @Override
  public final Object readValue(JsonReader in) {
    Byte result = null;
    if (in.peek() == JsonToken.NULL) {
      in.skipValue();
      return null;
    }
    int intValue;
    try {
      intValue = in.nextInt();
    } catch (NumberFormatException e) {
      throw new SerializationException(e);
    }
    // Values up to 255 are accepted so unsigned bytes can be read.
    if (intValue > 255 || intValue < -128) {
      throw new SerializationException("Lossy conversion from " + intValue + " to byte; at path " + in.getPath(true));
    }
    // The cast wraps values above 127, so 200 is read as -56, while 256 was already rejected
    // above.
    result = Byte.valueOf((byte) intValue);
    return result;
  }

  @Override public final void writeValue(JsonWriter out, Object value) throws IOException {
    Number instance = (Number) value;
    if (instance == null) {
      out.nullValue();
    } else {
      // byteValue keeps only the low eight bits, so an Integer 200 is written as -56 and 300 as
      // 44.
      out.value(instance.byteValue());
    }
  }
}
