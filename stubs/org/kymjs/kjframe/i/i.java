// Stand-in for KJFrame's SystemTool under its obfuscated name i (org.kymjs.kjframe.i.i):
// the splash screens' window set-up and the current date/time as text.
package org.kymjs.kjframe.i;

import android.app.Activity;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class i {

    /** Window set-up for a splash screen: full screen, without the status bar. */
    public static void c(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The current date and time in the given SimpleDateFormat pattern. */
    public static String g(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
