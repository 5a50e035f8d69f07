/*
 * Application subclass that, on start, gives ApiHttpClient its AsyncHttpClient and puts a crash
 * handler in front of the previous default handler. It wraps one private SharedPreferences file
 * named "config" as string properties, and the login saves, cleanLoginInfo and getAppId are built
 * on them. The static instance, token and refresh_token are shared by the whole process.
 * getInstance returns null until onCreate has run.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.dramerix.app.zheguanjia.api.ApiHttpClient;
import com.dramerix.app.zheguanjia.base.BaseApplication;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.UUID;

import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends BaseApplication {

    private static final String CONFIG = "config";

    /**
     * These session tokens live only in memory and are never written to config. cleanLoginInfo
     * sets them back to null.
     */
    public static String token;
    public static String refresh_token;

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiHttpClient.setHttpClient(new AsyncHttpClient());
        // The previous default handler is kept so a crash with no open activity can still be
        // passed on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    /**
     * 崩溃处理：把异常追加到 LogUploadService 上传的日志文件，有界面时弹出“程序发生异常”（确定后退出）；
     * 没有界面时交给系统的处理。
     */
    private class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler mDefault;

        CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            mDefault = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The FileWriter opens in append mode, so each crash adds to the log instead of
            // replacing it. try-with-resources closes the writer even if a write fails. An
            // IOException only prints its trace, and the dialog path below still runs.
            try (PrintWriter out = new PrintWriter(new FileWriter(FileUtils.getSaveFile("zheguanjia", "ZheguanjiaLog.log"), true))) {
                PackageInfo info = getPackageInfo();
                // Each entry starts with one header line (time, versionName(versionCode), Android
                // release, maker and model), followed by the stack trace.
                out.println(SystemTool.getDataTime("yyyy-MM-dd HH:mm:ss") + " " + info.versionName + "(" + info.versionCode + ") Android "
                        + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL);
                ex.printStackTrace(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Activity activity = AppManager.getAppManager().currentActivity();
            // With no open activity there is nothing to show a dialog on, so the exception goes to
            // the previous handler. If that handler was null, the exception is only logged.
            if (activity == null) {
                if (mDefault != null) {
                    mDefault.uncaughtException(thread, ex);
                }
                return;
            }
            // The crashed thread may be the main one, so the dialog gets a looper of its own.
            new Thread() {
                @Override
                public void run() {
                    // loop() blocks this new thread and keeps it running to process the crash
                    // dialog's messages.
                    Looper.prepare();
                    UIHelper.sendAppCrashReport(activity);
                    Looper.loop();
                }
            }.start();
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Each call builds a new Gson with the default settings, matching fields to JSON keys by name.
     */
    public static Gson createGson() {
        return new Gson();
    }

    /**
     * getSharedPreferences hands back the same object for the same name within a process, so
     * calling this on every access is cheap.
     */
    private SharedPreferences config() {
        return getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        // A missing key gives null, which getAppId uses to detect its first call.
        return config().getString(key, null);
    }

    public void setProperty(String key, String value) {
        // commit writes synchronously and returns once the value is stored, so a getProperty right
        // after sees the new value.
        config().edit().putString(key, value).commit();
    }

    /**
     * All removals go into one editor and one commit. Keys that are not present are simply
     * ignored.
     */
    private void removeProperty(String... keys) {
        SharedPreferences.Editor editor = config().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * These keys must match the ones cleanLoginInfo removes. A new login kind needs its keys added
     * there as well.
     */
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
            // The app's own package is always installed, so NameNotFoundException is turned into
            // an unchecked exception instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A stable id of this installation, made once.
     */
    public String getAppId() {
        // The first call stores a random UUID, and later calls return the stored one.
        // cleanLoginInfo does not remove the "appid" key, so logging out keeps the id.
        String appId = getProperty("appid");
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            setProperty("appid", appId);
        }
        return appId;
    }
}
