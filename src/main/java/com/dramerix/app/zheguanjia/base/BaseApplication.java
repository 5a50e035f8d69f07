package com.dramerix.app.zheguanjia.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Application base: keeps the application context for the static helpers.
 */
public class BaseApplication extends Application {

    protected static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static Context context() {
        return _context;
    }

    /**
     * Shows a short toast; an empty or null message shows nothing.
     */
    public static void showToast(String msg) {
        if (_context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
    }
}
