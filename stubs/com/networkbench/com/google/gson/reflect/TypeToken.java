// Stand-in for the TypeToken of the Gson copy inside the networkbench APM SDK
// (com.networkbench.com.google.gson.reflect.TypeToken): an anonymous subclass
// (new TypeToken<X>() {}) keeps the full generic type X, which getType() gives back.
package com.networkbench.com.google.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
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
