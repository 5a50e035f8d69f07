/*
 * Receives push-service broadcasts and keeps the launcher icon's badge count in step with them.
 * The count is kept as a decimal string in the AppContext property badgeCount. Each custom message
 * or notification received raises it by one and applies it with ShortcutBadger. Opening a
 * notification starts AppStart, removes the badge and resets the property to 0. Registration
 * broadcasts store the registration ID under RegisterID when it is non-empty.
 */
package com.dramerix.app.zheguanjia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

public class JPushRegisterReceiver extends BroadcastReceiver {
    private static final String TAG = "ZHEFENGSHOU";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The count is read once here, before any branch, and is used by both the message and the
        // notification branches.
        Bundle bundle = intent.getExtras();
        String badgeCount = AppContext.getInstance().getProperty("badgeCount");
        Log.d(TAG, "onReceive - " + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // An empty or missing ID leaves any earlier RegisterID in place.
            if(regId!=null&&!"".equals(regId)){
                AppContext.getInstance().setProperty("RegisterID", regId);
            }
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" +  bundle.getString("cn.jpush.android.MESSAGE"));
            // Example: a stored "3" gives 4, which is saved and shown; a missing or empty value
            // starts the count at 1.
            if(badgeCount!=null&&!"".equals(badgeCount)){
                int count = Integer.parseInt(badgeCount) + 1;
                AppContext.getInstance().setProperty("badgeCount", "" + count);
                ShortcutBadger.applyCount(context, count);
            }else{
                AppContext.getInstance().setProperty("badgeCount", "" + 1);
                ShortcutBadger.applyCount(context, 1);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");
            // Notifications are counted the same way as custom messages, so both kinds add to one
            // badge.
            if(badgeCount!=null&&!"".equals(badgeCount)){
                int count = Integer.parseInt(badgeCount) + 1;
                AppContext.getInstance().setProperty("badgeCount", "" + count);
                ShortcutBadger.applyCount(context, count);
            }else{
                AppContext.getInstance().setProperty("badgeCount", "" + 1);
                ShortcutBadger.applyCount(context, 1);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            Intent i = new Intent(context, com.dramerix.app.zheguanjia.AppStart.class);
            // A receiver's context is not an activity, so NEW_TASK is needed to start an activity
            // from it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            ShortcutBadger.removeCount(context);
            // Storing "0" rather than removing the property means the next message goes through
            // the parse branch and yields 1.
            AppContext.getInstance().setProperty("badgeCount", "" + 0);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
