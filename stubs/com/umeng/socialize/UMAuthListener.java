// Stand-in for Umeng's sign-in result listener (com.umeng.socialize.UMAuthListener): how
// UMShareAPI.getPlatformInfo answers the app.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** The platform signed the user in; data holds "access_token" and "openid". */
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    /** The platform offers no sign-in. */
    void onError(SHARE_MEDIA platform, Throwable t);
}
