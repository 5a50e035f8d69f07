// Stand-in for Glide's com.bumptech.glide.Glide entry points under the obfuscated name l:
// K = with(Context), M = with(FragmentActivity).
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class l {

    public static o K(Context context) {
        return new o(context);
    }

    public static o M(FragmentActivity activity) {
        return new o(activity);
    }
}
