// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class RoundedBitmapDrawableFactory {

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        // This stub builds RoundedBitmapDrawable itself, while the support library returns an
        // API-level-specific subclass.
        return new RoundedBitmapDrawable(res, bitmap);
    }
}
