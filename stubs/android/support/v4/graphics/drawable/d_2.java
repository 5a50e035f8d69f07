// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory under the
// obfuscated name d_2: a(Resources, Bitmap) = create.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class d_2 {

    public static c_2 a(Resources res, Bitmap bitmap) {
        return new c_2(res, bitmap);
    }
}
