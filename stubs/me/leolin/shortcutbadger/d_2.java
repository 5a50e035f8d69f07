// Stand-in for ShortcutBadger under its obfuscated name d_2 (me.leolin.shortcutbadger.d_2);
// hands on to me.leolin.shortcutbadger.ShortcutBadger.
package me.leolin.shortcutbadger;

import android.content.Context;

public class d_2 {

    /** removeCount */
    public static boolean f(Context context) {
        return ShortcutBadger.removeCount(context);
    }
}
