/*
 * Static factories for common dialogs. The alert helpers return builders, not dialogs, so callers
 * can add more options and must call show() themselves; the wait dialog is likewise returned
 * unshown.
 */
package com.dramerix.app.zheguanjia.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框辅助类
 */
public class DialogHelp {

    /**
     * A message with a confirm button.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The negative button has a null listener, so tapping it only dismisses the dialog.
        builder.setPositiveButton("确定", onOkClickListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * A list of choices; the listener gets the index of the chosen one.
     */
    public static AlertDialog.Builder getSelectDialog(Context context, String[] arrays, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The listener's which argument is the index into arrays.
        builder.setItems(arrays, onClickListener);
        // Here the cancel label sits on the positive button, and it only dismisses.
        builder.setPositiveButton("取消", null);
        return builder;
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        // Returned unshown; the caller shows and dismisses it.
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        return waitDialog;
    }
}
