// Stand-in for ShortcutBadger (me.leolin.shortcutbadger.ShortcutBadger), the launcher badge
// service, which is not rebuilt: it keeps the count it was given and reports it in the log.
package me.leolin.shortcutbadger;

import android.content.Context;
import android.util.Log;

public class ShortcutBadger {

    private static final String TAG = "ShortcutBadger";

    private static volatile int count;

    /** Sets the launcher badge count. */
    public static boolean applyCount(Context context, int badgeCount) {
        count = badgeCount;
        Log.i(TAG, "badge count of " + context.getPackageName() + " set to " + badgeCount);
        return true;
    }

    /** Clears the launcher badge. */
    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    /** The badge count last applied. */
    public static int getCount() {
        return count;
    }
}
