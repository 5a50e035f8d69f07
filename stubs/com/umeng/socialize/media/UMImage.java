// Stand-in for Umeng's share image (com.umeng.socialize.media.UMImage): an image from a drawable
// resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String name;

    public UMImage(Context context, int drawableRes) {
        String resName;
        try {
            resName = context.getResources().getResourceName(drawableRes);
        } catch (RuntimeException e) {
            resName = "0x" + Integer.toHexString(drawableRes);
        }
        name = resName;
    }

    @Override
    public String toString() {
        return name;
    }
}
