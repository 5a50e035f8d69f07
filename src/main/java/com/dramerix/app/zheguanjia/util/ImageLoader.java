/*
 * Loads an image URL into an ImageView through Glide, with a placeholder and an error resource and
 * a disk cache strategy of ALL. The shorter overloads pass defaults down to the six-argument one:
 * resId 0, an error image equal to resId, and isCircle set from whether the view is a
 * CircleImageView. An empty URL skips Glide and shows resId at once. A CircleImageView gets its
 * image as a bitmap, wrapped in a circular drawable.
 */
package com.dramerix.app.zheguanjia.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class ImageLoader {

    /**
     * Private constructor: the class is only used through its static methods.
     */
    private ImageLoader() {
    }

    public static void loadImage(RequestManager manager, final ImageView iv, String url) {
        // Passes 0 as both the placeholder and the error resource.
        loadImage(manager, iv, url, 0);
    }

    public static void loadImage(RequestManager manager, final ImageView iv, String url, int resId) {
        loadImage(manager, iv, url, resId, resId);
    }

    public static void loadImage(RequestManager manager, final ImageView iv, String url, int resId, int error) {
        // For a CircleImageView this makes isCircle true, so the circular branch also applies
        // centerCrop().
        loadImage(manager, iv, url, resId, error, iv instanceof CircleImageView);
    }

    //下载图片
    public static void loadImage(RequestManager manager, final ImageView iv, String url, int resId, int error, boolean isCircle) {
        // TextUtils.isEmpty is true for both null and "", so neither case reaches manager.load.
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(resId);
        } else {
            /** 如果加载的是圆角图, 需特殊设置 */
            if (iv instanceof CircleImageView) {
                BitmapRequestBuilder<String, Bitmap> bitmapBuilder = manager.load(url)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(resId)
                        .error(error);
                // isCircle only adds the centerCrop() step; which branch runs depends on the view type, not
                // on this flag.
                if (isCircle) {
                    bitmapBuilder.centerCrop();
                }
                // Overriding setResource replaces the target's plain bitmap display; view here is
                // the ImageView given to BitmapImageViewTarget.
                bitmapBuilder.into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        // setCircular(true) makes the drawable draw the bitmap clipped to a
                        // circle.
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                DrawableTypeRequest<String> builder = manager.load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(resId)
                        .error(error);

                // In this branch isCircle is true only when a caller passes it explicitly, since
                // the default comes from the view type; the image is then center-cropped but not
                // rounded.
                if (isCircle) {
                    builder.centerCrop();
                }

                builder.into(iv);
            }
        }
    }
}
