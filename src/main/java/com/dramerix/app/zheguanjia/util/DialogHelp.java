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
     * An AlertDialog builder that also answers to the short names the callers use:
     * d = setCancelable, a = create, O = show.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder d(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public AlertDialog a() {
            return create();
        }

        public AlertDialog O() {
            return show();
        }
    }

    /**
     * A message with a confirm button.
     */
    public static Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        Builder builder = new Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onOkClickListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * A list of choices; the listener gets the index of the chosen one.
     */
    public static Builder getSelectDialog(Context context, String[] arrays, DialogInterface.OnClickListener onClickListener) {
        Builder builder = new Builder(context);
        builder.setItems(arrays, onClickListener);
        builder.setPositiveButton("取消", null);
        return builder;
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        return waitDialog;
    }
}
