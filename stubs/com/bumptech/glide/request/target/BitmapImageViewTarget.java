// Stand-in for Glide's com.bumptech.glide.request.target.BitmapImageViewTarget: receives the loaded
// Bitmap of a bitmap request (BitmapRequestBuilder.into) and shows it in its ImageView; subclasses
// override setResource.
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapImageViewTarget {

    protected final ImageView view;

    public BitmapImageViewTarget(ImageView view) {
        if (view == null) {
            throw new NullPointerException("View must not be null!");
        }
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    /** Called by the loader when the request starts (placeholder may be null). */
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    /** Called by the loader when the image could not be loaded (error image may be null). */
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    /** Called by the loader on the main thread with the decoded image. */
    public void onResourceReady(Bitmap resource) {
        setResource(resource);
    }

    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
