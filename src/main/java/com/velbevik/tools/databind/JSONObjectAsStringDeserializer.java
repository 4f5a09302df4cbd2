/*
 * Reads whatever JSON value sits at the parser's position as a tree and returns it as its JSON
 * text, so an object in the payload can fill a String property.
 */
package com.velbevik.tools.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import util.AppUtils;

public class JSONObjectAsStringDeserializer extends JsonDeserializer {
    @Override
    public final Object deserialize(
            final JsonParser p,
            final DeserializationContext deserializationContext) throws IOException {
        final JsonNode node = p.getCodec().readTree(p);
        // node.toString() renders the tree back to compact JSON text, and stringOrDefault is given
        // an empty string as its fallback.
        return AppUtils.stringOrDefault(node.toString(), "");
    }
}
