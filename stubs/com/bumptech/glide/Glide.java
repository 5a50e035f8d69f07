// Stand-in for Glide's com.bumptech.glide.Glide: with(Context) / with(FragmentActivity) give the
// request manager.
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(FragmentActivity activity) {
        return new RequestManager(activity);
    }
}
