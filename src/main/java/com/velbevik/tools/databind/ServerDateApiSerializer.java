/*
 * Parses a server date-time string with the app's shared formatter and returns it as an
 * OffsetDateTime fixed at UTC. Blank text or a JSON null gives null.
 */
package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import util.AppUtils;
import app.util5.DateFormats;

public class ServerDateApiSerializer extends JsonDeserializer {

    @Override
    public final Object deserialize(final JsonParser p, final DeserializationContext deserializationContext) {
        LocalDateTime retVal = null;
        try {
            final String val = p.getText();

            if (!AppUtils.isBlank(val)) {
                // Text that does not match the formatter throws DateTimeParseException, which is
                // not an IOException, so the catch below does not stop it leaving this method.
                retVal = LocalDateTime.parse(val, DateFormats.dateTimeFormatter);
            }

        } catch (IOException ignored) {

        }
        // The fields it fills are OffsetDateTime; the server's times are UTC.
        return retVal == null ? null : retVal.atOffset(ZoneOffset.UTC);
    }

    @Override
    public final Object getNullValue(final DeserializationContext deserializationContext) {
        // For a JSON null Jackson uses this value and does not call deserialize.
        return null;
    }
}
