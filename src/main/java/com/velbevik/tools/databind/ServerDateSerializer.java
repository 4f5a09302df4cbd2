/*
 * Parses an ISO-8601 date-time with offset, shaped yyyy-MM-ddTHH:mm:ss+hh:mm, into an
 * OffsetDateTime that keeps the sender's offset.
 */
package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

public class ServerDateSerializer extends JsonDeserializer {

    @Override
    public final Object deserialize(final JsonParser p, final DeserializationContext deserializationContext) {
        OffsetDateTime retVal = null;
        try {
            // Unlike the sibling deserializers there is no blank check, so an empty string throws
            // DateTimeParseException, which the IOException catch does not cover.
            retVal = OffsetDateTime.parse(p.getText(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } catch (IOException ignored) {

        }
        return retVal;
    }

    @Override
    public final Object getNullValue(final DeserializationContext deserializationContext) {
        // A JSON null maps to null without calling deserialize.
        return null;
    }
}
