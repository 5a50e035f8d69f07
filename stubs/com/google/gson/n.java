// Stand-in for Gson's JsonParser under its obfuscated name n: c = parse(String). An object gives
// an m (JsonObject), an array an h_2 (JsonArray), a string/number/boolean its Java value, null null.
package com.google.gson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

public class n {

    public Object c(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return wrap(Gson.MAPPER.readTree(json));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("Malformed JSON: " + e.getOriginalMessage(), e);
        }
    }

    static Object wrap(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isObject()) {
            return new m((com.fasterxml.jackson.databind.node.ObjectNode) node);
        }
        if (node.isArray()) {
            return new h_2((com.fasterxml.jackson.databind.node.ArrayNode) node);
        }
        if (node.isNumber()) {
            return node.numberValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        return node.asText();
    }
}
