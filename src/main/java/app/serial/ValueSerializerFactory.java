package app.serial;

import app.type.TypeToken;

/**
 * Hands out the serializer for a type; the serializer factories are asked through it.
 */
public interface ValueSerializerFactory {
    ValueSerializer getSerializer(TypeToken type);
}
