package app.serial;

import typeinfo.TypeKey;

/**
 * Builds the serializer for one type, given the factory that hands out the others.
 */
public interface SerializerFactory {
    ValueSerializer create(ValueSerializerFactory info, TypeKey type);
}
