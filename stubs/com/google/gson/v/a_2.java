// Stand-in for Gson's TypeToken under its obfuscated name com.google.gson.v.a_2: an anonymous
// subclass (new a_2<X>() {}) keeps the full generic type X, which getType() gives back.
package com.google.gson.v;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    private final Type type;

    protected a_2() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
