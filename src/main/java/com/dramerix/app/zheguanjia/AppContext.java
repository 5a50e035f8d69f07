package com.dramerix.app.zheguanjia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dramerix.app.zheguanjia.api.ApiHttpClient;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.google.gson.e_2;
import com.loopj.android.http.a_2;

import java.util.UUID;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends BaseApplication {

    private static final String CONFIG = "config";

    public static String token;
    public static String refresh_token;

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiHttpClient.setHttpClient(new a_2());
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static e_2 createGson() {
        return new e_2();
    }

    private SharedPreferences config() {
        return getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        return config().getString(key, null);
    }

    public void setProperty(String key, String value) {
        config().edit().putString(key, value).commit();
    }

    private void removeProperty(String... keys) {
        SharedPreferences.Editor editor = config().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public void saveLoginInfo(String userName, String password) {
        setProperty("user.userName", userName);
        setProperty("user.password", password);
    }

    public void saveQQLoginInfo(String token, String openid) {
        setProperty("user.QQtoken", token);
        setProperty("user.QQopenid", openid);
    }

    public void saveWEIXINLoginInfo(String token, String openid) {
        setProperty("user.WEIXINtoken", token);
        setProperty("user.WEIXINopenid", openid);
    }

    /**
     * Forgets every saved login and the tokens of this session.
     */
    public void cleanLoginInfo() {
        token = null;
        refresh_token = null;
        removeProperty("user.userName", "user.password", "user.QQtoken", "user.QQopenid",
                "user.WEIXINtoken", "user.WEIXINopenid");
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A stable id of this installation, made once.
     */
    public String getAppId() {
        String appId = getProperty("appid");
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            setProperty("appid", appId);
        }
        return appId;
    }
}
