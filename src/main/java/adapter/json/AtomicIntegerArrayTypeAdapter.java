/*
 * Reads a JSON array of integers into an AtomicIntegerArray and writes one back as a JSON array of
 * numbers, element by element in index order. A non-integer element is reported as a
 * SerializationException.
 */
package adapter.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

import app.json.JsonReader;
import app.json.JsonWriter;
import app.serial.SerializationException;
import app.serial.ValueSerializer;

public class AtomicIntegerArrayTypeAdapter extends ValueSerializer {
  @Override
  public final Object readValue(JsonReader in) {
    AtomicIntegerArray result = null;
    // Values are buffered in a list because an AtomicIntegerArray's length is fixed at
    // construction and the element count is only known once the closing bracket is reached.
    List<Integer> list = new ArrayList<Integer>();
    in.beginArray();
    while (in.hasNext()) {
      try {
        int integer = in.nextInt();
        list.add(Integer.valueOf(integer));
      } catch (NumberFormatException e) {
        throw new SerializationException(e);
      }
    }
    in.endArray();
    int length = list.size();
    // The array is filled in input order, so [4, 7] yields an array of length 2 with index 0
    // holding 4.
    AtomicIntegerArray array = new AtomicIntegerArray(length);
    for (int i = 0; i < length; ++i) {
      array.set(i, list.get(i));
    }
    result = array;
    return result;
  }

  @Override public final void writeValue(JsonWriter out, Object value) throws IOException {
    AtomicIntegerArray instance = (AtomicIntegerArray) value;
    out.beginArray();
    for (int i = 0, length = instance.length(); i < length; i++) {
      out.value(instance.get(i));
    }
    out.endArray();
  }
}
