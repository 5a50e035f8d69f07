// Stand-in for Glide's com.bumptech.glide.Glide: with(Context) gives the request manager.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return l.K(context);
    }
}
