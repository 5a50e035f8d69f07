// Stand-in for Gson's JsonArray under its obfuscated name h_2: what the parser (n.c) gives for a
// JSON array; toString() gives the JSON text.
package com.google.gson;

import com.fasterxml.jackson.databind.node.ArrayNode;

public class h_2 {

    private final ArrayNode node;

    h_2(ArrayNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
