// Stand-in for Glide's request manager under its obfuscated name o (what l.K / l.M return):
// v = load(String), u = load(Object).
package com.bumptech.glide;

import android.content.Context;

public class o extends RequestManager {

    o(Context context) {
        super(context);
    }

    @Override
    public f_2<String> v(String url) {
        return new f_2<String>(context, url);
    }

    /** load(Object): the app passes URL strings, as to v. */
    public f_2<Object> u(Object model) {
        return new f_2<Object>(context, model);
    }
}
