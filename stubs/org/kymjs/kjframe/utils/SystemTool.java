// Stand-in for KJFrame's org.kymjs.kjframe.utils.SystemTool: the splash screens' memory clean-up
// (not rebuilt) and the current date/time as text.
package org.kymjs.kjframe.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemTool {

    /**
     * gc: the library frees memory by stopping other apps' background processes and returns how many
     * it stopped; the stand-in stops none.
     */
    public static int gc(Context context) {
        return 0;
    }

    /** The current date and time in the given SimpleDateFormat pattern. */
    public static String getDataTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
