// Stand-in for Glide's DrawableTypeRequest under its obfuscated name f_2: a request shown as a
// Drawable; d = centerCrop, J = placeholder, x = error, t = diskCacheStrategy, a = crossFade,
// D = into(ImageView), H0 = asBitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class f_2<M> extends RequestBuilder<Drawable> {

    f_2(Context context, M model) {
        super(context, model);
    }

    @Override
    public f_2<M> d() {
        super.d();
        return this;
    }

    @Override
    public f_2<M> J(int resId) {
        super.J(resId);
        return this;
    }

    @Override
    public f_2<M> x(int resId) {
        super.x(resId);
        return this;
    }

    @Override
    public f_2<M> t(DiskCacheStrategy strategy) {
        super.t(strategy);
        return this;
    }

    /** crossFade: the image fades in over what the view showed before. */
    public f_2<M> a() {
        crossFade = true;
        return this;
    }

    /** asBitmap: the same request, delivered as a Bitmap to a target (b_2.E). */
    public b_2<M, Bitmap> H0() {
        return new b_2<M, Bitmap>(this);
    }
}
