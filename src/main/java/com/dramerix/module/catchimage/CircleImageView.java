package com.dramerix.module.catchimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The module's round image view; ImageLoader gives it a circular bitmap. It draws as the app's
 * CircleImageView does.
 */
public class CircleImageView extends com.dramerix.app.zheguanjia.widget.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
