// Stand-in for Umeng's share action (com.umeng.socialize.ShareAction). The share service itself is
// not rebuilt: open() shows a panel listing the display platforms; choosing one reports the share
// that was asked for (platform, page, text) in the log and calls onStart then onResult on the
// callback; closing the panel calls onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    static final String TAG = "UMShare";

    private final Activity activity;
    private UMWeb web;
    private String text;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /** Shows the share panel. */
    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        String[] labels = new String[platforms.length];
        for (int k = 0; k < platforms.length; k++) {
            labels[k] = label(platforms[k]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, (dialog, which) -> share(platforms[which]))
                .setOnCancelListener(dialog -> {
                    Log.i(TAG, "share cancelled");
                    if (callback != null) {
                        callback.onCancel(null);
                    }
                })
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
        }
        Log.i(TAG, "share to " + platform + ": " + web + ", text=" + text);
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "QQ";
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return platform.name();
        }
    }
}
