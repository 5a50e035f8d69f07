// Stand-in for the banner library's OnBannerListener under its shortened name com.youth.banner.g.b_2
// (used with Banner.D); the same single callback.
package com.youth.banner.g;

import com.youth.banner.listener.OnBannerListener;

public interface b_2 extends OnBannerListener {
}
