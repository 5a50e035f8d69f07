// Stand-in for com.youth.banner.loader.ImageLoader (banner library, not on Maven Central): the app
// subclasses it to put each banner image (path: whatever was passed to setImages) into its view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
