/*
 * Reads a JSON string as a calendar date without a time and returns a LocalDate, or null when the
 * text is blank or the value is a JSON null.
 */
package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDate;

import util.AppUtils;

public class UpdateDateSerializer extends JsonDeserializer {

    @Override
    public final Object deserialize(final JsonParser p, final DeserializationContext deserializationContext) {
        LocalDate retVal = null;
        try {
            final String val = p.getText();

            if (!AppUtils.isBlank(val)) {
                // With no formatter given, LocalDate.parse expects ISO_LOCAL_DATE, shaped
                // yyyy-MM-dd; any other shape throws DateTimeParseException out of this method.
                retVal = LocalDate.parse(val);
            }

        } catch (IOException ignored) {

        }
        return retVal;
    }

    @Override
    public final Object getNullValue(final DeserializationContext deserializationContext) {
        return null;
    }
}
