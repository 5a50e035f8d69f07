package com.dramerix.module.catchimage.media.loader;

import android.widget.ImageView;

/**
 * Shows a local picture in a view; the picker's adapters take one so they need not know how
 * pictures are loaded.
 */
public interface ImageLoader {
    void displayImage(ImageView iv, String path);
}
