package adapter.json;

import app.serial.ValueSerializer;

/** A serializer that reads and writes an object field by field through reflection. */
public abstract class ReflectiveSerializer extends ValueSerializer {
}
