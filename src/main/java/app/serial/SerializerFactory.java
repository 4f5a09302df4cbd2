package app.serial;

import app.type.TypeToken;

/**
 * Builds the serializer for one type, given the factory that hands out the others.
 */
public interface SerializerFactory {
    ValueSerializer create(ValueSerializerFactory info, TypeToken type);
}
