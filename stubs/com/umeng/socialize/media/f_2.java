// Stand-in for Umeng's shared web page under its obfuscated name f_2
// (com.umeng.socialize.media.UMWeb); the same as com.umeng.socialize.media.UMWeb.
package com.umeng.socialize.media;

public class f_2 extends UMWeb {

    public f_2(String url) {
        super(url);
    }
}
