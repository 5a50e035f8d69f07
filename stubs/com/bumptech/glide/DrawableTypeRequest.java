// Stand-in for Glide's com.bumptech.glide.DrawableTypeRequest: a request shown as a Drawable
// (what RequestManager.load gives); crossFade and asBitmap besides the RequestBuilder steps.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DrawableTypeRequest<M> extends RequestBuilder<Drawable> {

    DrawableTypeRequest(Context context, M model) {
        super(context, model);
    }

    @Override
    public DrawableTypeRequest<M> centerCrop() {
        super.centerCrop();
        return this;
    }

    @Override
    public DrawableTypeRequest<M> placeholder(int resId) {
        super.placeholder(resId);
        return this;
    }

    @Override
    public DrawableTypeRequest<M> error(int resId) {
        super.error(resId);
        return this;
    }

    @Override
    public DrawableTypeRequest<M> diskCacheStrategy(DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    /** crossFade: the image fades in over what the view showed before. */
    public DrawableTypeRequest<M> crossFade() {
        crossFade = true;
        return this;
    }

    /** asBitmap: the same request, delivered as a Bitmap to a target (BitmapRequestBuilder.into). */
    public BitmapRequestBuilder<M, Bitmap> asBitmap() {
        return new BitmapRequestBuilder<M, Bitmap>(this);
    }
}
