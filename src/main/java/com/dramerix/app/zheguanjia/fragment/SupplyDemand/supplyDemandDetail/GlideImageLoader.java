/*
 * Adapts Glide to the banner library's loader: each slide's path is loaded through the application
 * context and cross-faded into its ImageView.
 */
package com.dramerix.app.zheguanjia.fragment.SupplyDemand.supplyDemandDetail;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(path).crossFade().into(imageView);
    }

}
