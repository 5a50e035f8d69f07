// Stand-in for Umeng's share platform list (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
// the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
