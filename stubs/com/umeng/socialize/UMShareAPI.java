// Stand-in for Umeng's share and sign-in API entry (com.umeng.socialize.UMShareAPI). Neither
// service is rebuilt. Share: ShareAction's panel finishes in-process, so no activity result ever
// belongs to it; the results it is handed are only reported in the log. Sign-in
// (getPlatformInfo): not a real QQ/WeChat sign-in; it reports what it was asked in the log and
// answers with an access token and openid for the platform, made once for this installation and
// kept in its own preferences, so the same platform always names the same user on this device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String AUTH_PREFS = "umeng_socialize_auth";

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ShareAction.TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    /**
     * Signs in with the platform and answers on the main thread, as the platform's app would
     * after returning: QQ and WEIXIN give {"access_token", "openid"}; other platforms an error.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.i(ShareAction.TAG, "getPlatformInfo " + platform + " from " + activity.getClass().getName());
        final Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN) {
            data.put("access_token", installValue(activity, platform.name() + ".access_token"));
            data.put("openid", installValue(activity, platform.name() + ".openid"));
            Log.i(ShareAction.TAG, "getPlatformInfo " + platform + " -> openid=" + data.get("openid"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (data.isEmpty()) {
                    listener.onError(platform, new UnsupportedOperationException(platform + " has no sign-in"));
                } else {
                    listener.onComplete(platform, data);
                }
            }
        });
    }

    /** A random value made the first time it is asked for and kept for this installation. */
    private static String installValue(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }
}
