/*
 * Turns a JSON token's text into an Integer and uses -1 as the marker for blank, unparsable or
 * null values.
 */
package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import util.AppUtils;

public class NumericIntegerDeserializer extends JsonDeserializer {

    @Override
    public final Object deserialize(final JsonParser p, final DeserializationContext deserializationContext) {
        try {
            final String val = p.getText();
            // Blank text goes straight to -1; text such as "12.5" or "abc" makes Integer.valueOf
            // throw NumberFormatException, which the catch below also turns into -1.
            return !AppUtils.isBlank(val) ? Integer.valueOf(val) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final Object getNullValue(final DeserializationContext deserializationContext) {
        // Jackson calls this for a JSON null, so null also becomes -1 rather than a null Integer.
        return -1;
    }
}
