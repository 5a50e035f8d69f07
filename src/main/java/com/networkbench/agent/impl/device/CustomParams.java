/*
 * Holds process-wide custom string parameters in a static map capped at ten entries and turns them
 * into a Gson JsonObject. Values are cut to 100 characters when stored. A separate static key list
 * is filled by addKey and checked by containsKey, independently of the stored parameters.
 */
package com.networkbench.agent.impl.device;

import android.text.TextUtils;

import com.networkbench.com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomParams {
    static class BoundedMap extends LinkedHashMap<String, String> {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Insertion order is kept, so the 11th distinct key evicts the first-inserted one;
            // putting an existing key again keeps its original position.
            return size() > MAX_SIZE;
        }

        private static final int MAX_SIZE = 10;
    }

    private static Map<String, String> params = new BoundedMap();

    public static volatile boolean enabled = true;
    private static volatile List<String> keys = new ArrayList<String>();

    public static JsonObject toJson() {
        try {
            final JsonObject jsonObject = new JsonObject();
            for (String key : params.keySet()) {
                jsonObject.addProperty(key, params.get(key));
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void putParam(String key, String value) {
        // Null or empty values skip truncation and are stored unchanged.
        if (TextUtils.isEmpty(value)) {
            params.put(key, value);
        } else {
            // Values are cut to at most 100 characters
            int length = value.length();
            // For example, a 150-character value keeps characters 0 to 99, and a 40-character
            // value is kept whole.
            value = value.substring(0, length > 100 ? 100 : length);
            params.put(key, value);
        }
    }

    public static boolean containsKey(String key) {
        // Searches only the list filled by addKey, not the keys in params.
        return keys.contains(key);
    }

    public static void addKey(String key) {
        keys.add(key);
    }
}
