package com.dramerix.module.catchimage;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.o;

/**
 * 一些简单的GlideApi
 */
public class ImageLoader {
    private ImageLoader() {}

    /**
     * @param imageView imageView
     * @param url       url
     */
    public static void load(o requestManager, ImageView imageView, String url) {
        loadWithPlaceholder(requestManager, imageView, url, 0);
    }

    /**
     *
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     */
    public static void loadWithPlaceholder(o requestManager, ImageView imageView, String url, int placeholder) {
        loadWithError(requestManager, imageView, url, placeholder, placeholder);
    }

    /**
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     * @param error       error image
     */
    public static void loadWithError(o requestManager, ImageView imageView, String url, int placeholder, int error) {
        // isCircle is derived from the view type here; callers of loadInto can pass it
        // independently.
        final boolean isCircle = imageView instanceof CircleImageView;
        loadInto(requestManager, imageView, url, placeholder, error, isCircle);
    }

    /**
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     * @param error       error image
     * @param isCircle    is circle
     */
    public static void loadInto(o requestManager, final ImageView imageView, String url, int placeholder,
            int error, boolean isCircle) {

        // A null or empty url shows only the placeholder resource and starts no request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }

        // The branch follows the view's type, not isCircle; isCircle only adds one extra call on
        // either request.
        if (imageView instanceof CircleImageView) {
            com.bumptech.glide.b_2<String, Bitmap> b_2
                    = requestManager.v(url)
                    .H0()
                    .t(DiskCacheStrategy.ALL)
                    .J(placeholder)
                    .x(error);

            if (isCircle) {
                b_2.d();
            }

            // The custom target turns the loaded bitmap into a support-library drawable before
            // setting it, rather than setting the bitmap directly.
            b_2.E(new com.bumptech.glide.request.i.c_2(imageView) {

                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable
                            = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    view.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            com.bumptech.glide.f_2<String> f_2 = requestManager.v(url)
                    .t(DiskCacheStrategy.ALL)
                    .J(placeholder)
                    .x(error);

            if (isCircle) {
                f_2.d();
            }

            f_2.D(imageView);
        }
    }
}
