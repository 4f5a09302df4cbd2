/*
 * Parses a server date-time string with a GMT formatter that is requested anew on every call, and
 * returns a plain LocalDateTime; blank text or a JSON null gives null.
 */
package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;

import util.AppUtils;
import app.util5.DateFormats;

public class ServerDateGmtApiSerializer extends JsonDeserializer {

    @Override
    public final Object deserialize(final JsonParser p, final DeserializationContext deserializationContext) {
        LocalDateTime retVal = null;
        try {
            final String val = p.getText();

            if (!AppUtils.isBlank(val)) {
                // The returned LocalDateTime carries no zone or offset, so the GMT meaning lives
                // only in which deserializer a field is annotated with.
                retVal = LocalDateTime.parse(val, DateFormats.newGmtDateTimeFormatter());
            }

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
