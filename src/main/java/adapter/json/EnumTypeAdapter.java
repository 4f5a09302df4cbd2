/*
 * Holds one of two behaviours, chosen by which constructor ran, in the same three Object fields.
 * The Class constructor builds three maps from the enum's constants: serialized name and
 * alternates to constant, toString text to constant, and constant to serialized name. Reading
 * tries the first map and then the second, and writing uses the third. The other constructor
 * stores a serializer factory, a delegate and a declared type, and every method casts the fields
 * according to mode.
 */
package adapter.json;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;
import app.json.JsonReader;
import app.json.JsonToken;
import app.json.JsonWriter;
import app.serial.ValueSerializer;
import app.serial.ValueSerializerFactory;
import app.type.TypeToken;

/**
 * Mode 1 maps enum constants to and from their serialized names. Mode 0 delegates reading and,
 * when writing, prefers a serializer for the value's runtime type over the declared one.
 */
public final class EnumTypeAdapter extends ValueSerializer {
  /**
   * Set to 1 by the Class constructor and 0 by the factory constructor; the field casts in every
   * method depend on it.
   */
  public final int mode;
  // In mode 0 these hold the serializer factory, the delegate serializer and the declared type.
  public final Object nameMap;
  public final Object stringMap;

  /**
   * In mode 1 maps each constant to the name it is written as: the SerializedName value if
   * annotated, otherwise the constant's name.
   */
  public final Object constantNames;

  public EnumTypeAdapter(Class c) {
    mode = 1;
    nameMap = new HashMap<>();
    stringMap = new HashMap<>();
    constantNames = new HashMap<>();
    try {
      // Each field supplied by the privileged action over c is read as a static field and cast to
      // an enum constant.
      for (Field constantField : AccessController.doPrivileged(new PlaybackState2(c))) {

        final Enum<?> constant = (Enum<?>) constantField.get(null);
        final String name = constant.name();
        final String toStringName = constant.toString();
        String nameModified = name;

        SerializedName annotation = constantField.getAnnotation(SerializedName.class);
        if (annotation != null) {
          nameModified = annotation.value();
          String[] alternate = annotation.alternate();
          // Alternates are put before the primary name, and HashMap keeps the last put, so a later
          // constant that uses the same text takes over that key.
          for (String alternateName : alternate) {
            ((HashMap) nameMap).put(alternateName, constant);
          }
        }
        ((HashMap<String, ? super Enum<?>>) nameMap).put(nameModified, constant);
        ((HashMap<String, ? super Enum<?>>) stringMap).put(toStringName, constant);
        ((HashMap<? super Enum<?>, String>) constantNames).put(constant, nameModified);
      }
    } catch (IllegalAccessException e) {
      // An IllegalAccessException is rethrown unchecked as an AssertionError.
      throw new AssertionError(e);
    }
  }

  public EnumTypeAdapter(ValueSerializerFactory context, ValueSerializer delegate, Type type) {
    mode = 0;
    nameMap = context;
    stringMap = delegate;
    constantNames = type;
  }

  @SuppressWarnings("unchecked")
  @Override public final Object readValue(JsonReader in) throws MalformedURLException, UnknownHostException {
    if (mode == 0) {
      return ((ValueSerializer) stringMap).readValue(in);
    }
    Enum<?> result = null;
    if (in.peek() == JsonToken.NULL) {
      in.skipValue();
      return null;
    }
    // Example: a constant FOO annotated "foo" whose toString is "Foo": "foo" finds it in nameMap,
    // "Foo" finds it through the toString fallback, and "FOO" matches neither and returns null
    // without an exception.
    String name = in.nextString();
    HashMap map = (HashMap) nameMap;
    result = (Enum<?>) map.get(name);

    if (result == null) {
      result = (Enum<?>) ((HashMap) stringMap).get(name);
    }
    return result;
  }

  @Override public final void writeValue(JsonWriter out, Object value) throws IOException {
    if (mode == 0) {
      Type declaredType = (Type) constantNames;
      Type runtimeType;
      // The value's class is used only for a non-null value whose declared type is a plain Class
      // or a TypeVariable; any other declared type keeps the delegate.
      if (value != null && (declaredType instanceof Class || declaredType instanceof TypeVariable)) {
        runtimeType = value.getClass();
      } else {
        runtimeType = declaredType;
      }
      ValueSerializer chosen = (ValueSerializer) stringMap;
      // Identity comparison: when the value's class is the same Class object as the declared type,
      // the factory is not consulted.
      if (runtimeType != declaredType) {
        TypeToken typeToken = new TypeToken<>(runtimeType);
        ValueSerializer runtimeSerializer = ((ValueSerializerFactory) nameMap).getSerializer(typeToken);
        if (runtimeSerializer instanceof ReflectiveSerializer) {
          // Only switch to the runtime serializer if the declared one is reflective as well.
          ValueSerializer delegate = chosen;
          // Unwraps nested wrappers until a non-wrapper is reached, stopping early if a wrapper
          // returns itself so the loop cannot spin forever.
          while (delegate instanceof WrapperSerializer) {
            ValueSerializer inner = ((WrapperSerializer) delegate).getDelegate();
            if (inner == delegate) {
              break;
            }
            delegate = inner;
          }
          if (delegate instanceof ReflectiveSerializer) {
            chosen = runtimeSerializer;
          }
        } else {
          // A non-reflective serializer for the runtime type is always preferred over the declared
          // one.
          chosen = runtimeSerializer;
        }
      }
      chosen.writeValue(out, value);
      return;
    }
    Enum<?> instance = (Enum<?>) value;
    HashMap map = (HashMap) constantNames;
    // A null value and a constant with no entry in the map are both written as a null string.
    out.value(instance == null ? null : (String) map.get(instance));
  }
}
