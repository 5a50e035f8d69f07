/*
 * Navigation and crash helpers: showSimpleBack and its variants open SimpleBackActivity, passing
 * the page as its getValue() and an optional Bundle as extras, and sendAppCrashReport shows a
 * confirm dialog whose button ends the process.
 */
package com.dramerix.app.zheguanjia.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;

/**
 * app操作相关的工具类
 */

public class UIHelper {

    /**
     * 程序致命错误，提示后退出程序
     *
     * @param context
     */
    public static void sendAppCrashReport(final Context context) {
        // The process ends only when the dialog's button is clicked.
        DialogHelp.getConfirmDialog(context, "程序发生异常",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // System.exit(-1) ends the whole process with a nonzero status.
                        System.exit(-1);
                    }
                }).show();
    }

    /**
     * A non-Activity context generally needs FLAG_ACTIVITY_NEW_TASK on the intent, and this method
     * does not add it.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
    public static void showSimpleBack(Context context, SimpleBackPage page) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The page travels as its getValue() under "BUNDLE_KEY_PAGE", the same key string used by
        // every showSimpleBack method.
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        startActivity(context, intent);
    }

    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // args goes under "BUNDLE_KEY_ARGS" and may be null.
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        startActivity(context, intent);
    }

    public static void showSimpleBackForResult(Activity activity, int requestCode,
                                               SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(activity, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        // The result comes back to activity's onActivityResult with this requestCode.
        startActivityForResult(activity, intent, requestCode);
    }

    public static void showLinkRedirect(Context context, int objectId, int objectType, String urlLink) {
    }

}
