// Stand-in for Glide's com.bumptech.glide.BitmapRequestBuilder (what DrawableTypeRequest.asBitmap
// gives): a request delivered as a Bitmap; the RequestBuilder steps, and into(Target).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class BitmapRequestBuilder<M, R> extends RequestBuilder<R> {

    BitmapRequestBuilder(RequestBuilder<?> from) {
        super(from);
    }

    @Override
    public BitmapRequestBuilder<M, R> centerCrop() {
        super.centerCrop();
        return this;
    }

    @Override
    public BitmapRequestBuilder<M, R> placeholder(int resId) {
        super.placeholder(resId);
        return this;
    }

    @Override
    public BitmapRequestBuilder<M, R> error(int resId) {
        super.error(resId);
        return this;
    }

    @Override
    public BitmapRequestBuilder<M, R> diskCacheStrategy(DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    /** into(Target): the target gets the placeholder, then the Bitmap (or the error image). */
    public void into(final BitmapImageViewTarget target) {
        // Returns nothing and takes only a BitmapImageViewTarget, unlike Glide, whose into(Target)
        // accepts any target and returns it.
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
