// Stand-in for Gson's TypeToken under its obfuscated name com.google.gson.v.a_2: an anonymous
// subclass (new a_2<X>() {}) keeps the full generic type X, which getType() gives back.
package com.google.gson.v;

import com.google.gson.reflect.TypeToken;

public class a_2<T> extends TypeToken<T> {

    protected a_2() {
    }
}
