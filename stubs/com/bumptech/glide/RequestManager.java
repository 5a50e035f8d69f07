// Stand-in for Glide's com.bumptech.glide.RequestManager: starts image requests for a context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {

    final Context context;

    RequestManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        this.context = context;
    }

    /** load(String): a request for the image at a URL, a file path or a content/file URI. */
    public RequestBuilder<Drawable> v(String url) {
        return new RequestBuilder<Drawable>(context, url);
    }
}
