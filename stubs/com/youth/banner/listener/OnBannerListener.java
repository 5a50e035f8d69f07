// Stand-in for com.youth.banner.listener.OnBannerListener (banner library, not on Maven Central):
// told which page of the Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
