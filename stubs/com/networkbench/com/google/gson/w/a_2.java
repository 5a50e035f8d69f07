// Stand-in for the TypeToken of the Gson copy inside the networkbench APM SDK, under its obfuscated
// name w.a_2: an anonymous subclass (new a_2<X>() {}) keeps the full generic type X for getType().
package com.networkbench.com.google.gson.w;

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
