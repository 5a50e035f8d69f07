// Stand-in for KJFrame's org.kymjs.kjframe.utils.SystemTool: the splash screens' memory clean-up
// (through the framework's ActivityManager) and the current date/time as text.
package org.kymjs.kjframe.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemTool {

    /**
     * Frees memory by stopping the background processes of other apps (those less important than
     * visible); returns how many packages it asked to stop.
     */
    public static int gc(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        if (manager.getRunningAppProcesses() == null) {
            return count;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    && process.pkgList != null) {
                for (String packageName : process.pkgList) {
                    if (!packageName.equals(context.getPackageName())) {
                        manager.killBackgroundProcesses(packageName);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** The current date and time in the given SimpleDateFormat pattern. */
    public static String getDataTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
