package com.dramerix.app.zheguanjia.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.o;
import com.bumptech.glide.request.i.c_2;
import com.dramerix.app.zheguanjia.widget.CircleImageView;

public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(o manager, final ImageView iv, String url) {
        loadImage(manager, iv, url, 0);
    }

    public static void loadImage(o manager, final ImageView iv, String url, int resId) {
        loadImage(manager, iv, url, resId, resId);
    }

    public static void loadImage(o manager, final ImageView iv, String url, int resId, int error) {
        // Circle handling defaults to true exactly when the view is a CircleImageView.
        loadImage(manager, iv, url, resId, error, iv instanceof CircleImageView);
    }

    //下载图片
    public static void loadImage(o manager, final ImageView iv, String url, int resId, int error, boolean isCircle) {
        // A null or empty url shows resId directly and starts no request.
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(resId);
        } else {
            /** 如果加载的是圆角图, 需特殊设置 */
            if (iv instanceof CircleImageView) {
                // A CircleImageView gets a bitmap request with its own target, which wraps the
                // loaded Bitmap in a drawable before setting it, instead of loading into the view
                // directly.
                b_2<String, Bitmap> bitmapBuilder = manager.v(url)
                        .H0()
                        .t(DiskCacheStrategy.ALL)
                        .J(resId)
                        .x(error);
                // isCircle only adds the d() step; which branch runs depends on the view type, not
                // on this flag.
                if (isCircle) {
                    bitmapBuilder.d();
                }
                bitmapBuilder.E(new c_2(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                f_2<String> builder = manager.v(url)
                        .t(DiskCacheStrategy.ALL)
                        .J(resId)
                        .x(error);

                if (isCircle) {
                    builder.d();
                }

                builder.D(iv);
            }
        }
    }
}
