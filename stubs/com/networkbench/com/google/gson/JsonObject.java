// Stand-in for the JsonObject of the Gson copy inside the networkbench APM SDK: string properties,
// written out as JSON by toString() (jackson-databind does the writing).
package com.networkbench.com.google.gson;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class JsonObject {

    private final ObjectNode node = JsonNodeFactory.instance.objectNode();

    /** Adds (or replaces) a string member; a null value is written as JSON null. */
    public void addProperty(String property, String value) {
        if (value == null) {
            node.putNull(property);
        } else {
            node.put(property, value);
        }
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
