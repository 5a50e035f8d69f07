/*
 * Static helpers that start Glide image loads into an ImageView. Each shorter overload fills in
 * defaults and delegates down: load uses placeholder 0, loadWithPlaceholder reuses the placeholder
 * as the error image, and loadWithError decides roundness by whether the view is a
 * CircleImageView. loadInto does the work. A null or empty url just shows the placeholder
 * resource. Any other url gets a request cached on disk in all forms. Circle views get a bitmap
 * request whose result is wrapped in a circular drawable; other views get a plain drawable
 * request.
 */
package com.dramerix.module.catchimage;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 一些简单的GlideApi
 */
public class ImageLoader {
    private ImageLoader() {}

    /**
     * @param imageView imageView
     * @param url       url
     */
    public static void load(RequestManager requestManager, ImageView imageView, String url) {
        loadWithPlaceholder(requestManager, imageView, url, 0);
    }

    /**
     *
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     */
    public static void loadWithPlaceholder(RequestManager requestManager, ImageView imageView, String url, int placeholder) {
        loadWithError(requestManager, imageView, url, placeholder, placeholder);
    }

    /**
     * @param imageView   imageView
     * @param url         url
     * @param placeholder placeholder
     * @param error       error image
     */
    public static void loadWithError(RequestManager requestManager, ImageView imageView, String url, int placeholder, int error) {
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
    public static void loadInto(RequestManager requestManager, final ImageView imageView, String url, int placeholder,
            int error, boolean isCircle) {

        // No Glide request is started for a null or empty url; the placeholder resource is set
        // directly and the method returns.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }

        // The circular rendering is chosen by the view's type, not by isCircle; isCircle only adds
        // centerCrop, in either branch.
        if (imageView instanceof CircleImageView) {
            BitmapRequestBuilder<String, Bitmap> bitmapRequest
                    = requestManager.load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(error);

            if (isCircle) {
                bitmapRequest.centerCrop();
            }

            // setResource is overridden so that the decoded bitmap is shown as a circular
            // RoundedBitmapDrawable instead of the raw bitmap; view is the target's ImageView.
            bitmapRequest.into(new BitmapImageViewTarget(imageView) {

                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable
                            = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    view.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            DrawableTypeRequest<String> drawableRequest = requestManager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(error);

            if (isCircle) {
                drawableRequest.centerCrop();
            }

            // Non-circle views receive the loaded drawable unchanged, through Glide's default
            // ImageView target.
            drawableRequest.into(imageView);
        }
    }
}
