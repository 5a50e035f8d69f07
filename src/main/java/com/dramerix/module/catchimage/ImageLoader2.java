package com.dramerix.module.catchimage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;

/**
 * 一些简单的GlideApi
 */
public class ImageLoader2 {
    private ImageLoader2() {}

    /**
     * @param imageView imageView
     * @param url       url
     */
    public static void load(RequestManager requestManager, ImageView imageView, String url) {
        int placeHolder = 0;
        loadWithPlaceholder(requestManager, imageView, url, placeHolder);
    }

    /**
     *
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     */
    public static void loadWithPlaceholder(RequestManager requestManager, ImageView imageView, String url, int placeholder) {
        final int defaultWidth = placeholder;
        loadWithSize(requestManager, imageView, url, placeholder, defaultWidth);
    }

    /**
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     */
    public static void loadWithSize(RequestManager requestManager, ImageView imageView, String url, int placeholder, int widthSize) {
        // isCircle is derived from the view type here; callers of loadInto can pass it
        // independently.
        final boolean isCircle = imageView instanceof CircleImageView;
        loadInto(requestManager, imageView, url, placeholder, widthSize, isCircle);
    }

    /**
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     * @param isCircle    is circle
     */
    public static void loadInto(RequestManager requestManager, final ImageView imageView, String url, int placeholder,
            int widthSize, boolean isCircle) {

        // A null or empty url shows only the placeholder resource and starts no request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }

        // The branch follows the view's type, not isCircle; isCircle only adds one extra call on
        // either request.
        if (imageView instanceof CircleImageView) {
            com.bumptech.glide.BitmapRequestBuilder<String, Bitmap> b_2
                    = requestManager.load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(widthSize);

            if (isCircle) {
                b_2.centerCrop();
            }

            // The custom target turns the loaded bitmap into a support-library drawable before
            // setting it, rather than setting the bitmap directly.
            b_2.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {

                @Override
                protected void setResource(Bitmap resource) {
                    android.support.v4.graphics.drawable.c_2 circularBitmapDrawable
                            = android.support.v4.graphics.drawable.d_2.a(view.getResources(), resource);
                    circularBitmapDrawable.l(true);
                    view.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            com.bumptech.glide.DrawableTypeRequest<String> f_2 = requestManager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(widthSize);

            if (isCircle) {
                f_2.centerCrop();
            }

            f_2.into(imageView);
        }
    }
}
