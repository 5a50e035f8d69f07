// Stand-in for Gson's com.google.gson.Gson (the real class is final and the code calls the
// obfuscated o/n on it): reads and writes objects by their fields, handing the JSON work on to
// jackson-databind. o = fromJson(String, Type), n = fromJson(String, Class).
package com.google.gson;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.lang.reflect.Type;

public class Gson {

    /** Fields of any visibility are the properties (getters, setters and constructors are not used). */
    static final ObjectMapper MAPPER = JsonMapper.builder()
            .visibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, true)
            .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
            .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            .configure(JsonParser.Feature.ALLOW_COMMENTS, true)
            .serializationInclusion(JsonInclude.Include.NON_NULL)
            .build();

    /** Reads {@code json} as a {@code classOfT}; null or blank text gives null. */
    public <T> T fromJson(String json, Class<T> classOfT) {
        return read(json, classOfT);
    }

    /** Reads {@code json} as {@code typeOfT} (e.g. from a TypeToken); null or blank text gives null. */
    public <T> T fromJson(String json, Type typeOfT) {
        return read(json, typeOfT);
    }

    /** fromJson(String, Type). */
    public <T> T o(String json, Type typeOfT) {
        return read(json, typeOfT);
    }

    /** fromJson(String, Class). */
    public <T> T n(String json, Class<T> classOfT) {
        return read(json, classOfT);
    }

    /** Writes the fields of {@code src} (nulls left out) as JSON; a null gives "null". */
    public String toJson(Object src) {
        try {
            return MAPPER.writeValueAsString(src);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Could not write " + src.getClass().getName() + " as JSON", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return (T) MAPPER.readValue(json, MAPPER.getTypeFactory().constructType(type));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("Malformed JSON for " + type.getTypeName() + ": " + e.getOriginalMessage(), e);
        }
    }
}
