// Stand-in for Glide's com.bumptech.glide.RequestManager: starts image requests for a context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    final Context context;

    RequestManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        this.context = context;
    }

    /** load(String): a request for the image at a URL, a file path or a content/file URI. */
    public DrawableTypeRequest<String> load(String url) {
        return new DrawableTypeRequest<String>(context, url);
    }

    /** load(Object): the app passes URL strings, as to load(String). */
    public DrawableTypeRequest<Object> load(Object model) {
        return new DrawableTypeRequest<Object>(context, model);
    }
}
