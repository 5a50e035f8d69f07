// Stand-in for Umeng's share result listener (com.umeng.socialize.UMShareListener).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    /** The share was cancelled; platform is null when the panel was closed without a choice. */
    void onCancel(SHARE_MEDIA platform);
}
