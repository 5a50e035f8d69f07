// Stand-in for the TypeToken of the Gson copy inside the networkbench APM SDK, under its obfuscated
// name w.a_2: an anonymous subclass (new a_2<X>() {}) keeps the full generic type X for getType().
package com.networkbench.com.google.gson.w;

import com.google.gson.reflect.TypeToken;

public class a_2<T> extends TypeToken<T> {

    protected a_2() {
    }
}
