package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a boolean sent as a number (0 or 1), as a JSON boolean, or as text of either; any other
 * value or null gives false.
 */
public class NumericBooleanDeserializer extends JsonDeserializer<Boolean> {
    @Override
    public final Boolean deserialize(
            final JsonParser p,
            final DeserializationContext deserializationContext) throws IOException {
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_TRUE) {
            return true;
        }
        if (token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT) {
            return p.getDoubleValue() != 0;
        }
        if (token == JsonToken.VALUE_STRING) {
            final String text = p.getText().trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return false;
    }

    @Override
    public final Boolean getNullValue(final DeserializationContext deserializationContext) {
        return false;
    }
}
