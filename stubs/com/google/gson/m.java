// Stand-in for Gson's JsonObject under its obfuscated name m: E = getAsJsonObject(member);
// toString() gives the JSON text.
package com.google.gson;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class m {

    private final ObjectNode node;

    m(ObjectNode node) {
        this.node = node;
    }

    /** The member {@code memberName} as an object; null when absent, ClassCastException when not an object. */
    public m E(String memberName) {
        JsonNode member = node.get(memberName);
        if (member == null) {
            return null;
        }
        if (!member.isObject()) {
            throw new ClassCastException("Member '" + memberName + "' is not a JSON object: " + member);
        }
        return new m((ObjectNode) member);
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
