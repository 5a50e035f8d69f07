// Stand-in for Glide's BitmapTypeRequest under its obfuscated name b_2: a request delivered as a
// Bitmap; t/J/x/d as on f_2, E = into(Target).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.i.c_2;

public class b_2<M, R> extends RequestBuilder<R> {

    b_2(RequestBuilder<?> from) {
        super(from);
    }

    @Override
    public b_2<M, R> d() {
        super.d();
        return this;
    }

    @Override
    public b_2<M, R> J(int resId) {
        super.J(resId);
        return this;
    }

    @Override
    public b_2<M, R> x(int resId) {
        super.x(resId);
        return this;
    }

    @Override
    public b_2<M, R> t(DiskCacheStrategy strategy) {
        super.t(strategy);
        return this;
    }

    /** into(Target): the target gets the placeholder, then the Bitmap (or the error image). */
    public void E(final c_2 target) {
        start(new Sink() {
            @Override
            public ImageView view() {
                return target.getView();
            }

            @Override
            public void started(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void failed(Drawable error) {
                target.onLoadFailed(error);
            }

            @Override
            public void ready(Bitmap bitmap) {
                target.onResourceReady(bitmap);
            }
        });
    }
}
