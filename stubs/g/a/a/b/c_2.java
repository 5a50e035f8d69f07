// Stand-in for the display-unit helper under its obfuscated name c_2 (g.a.a.b.c_2, same role as
// g.a.a.b.DisplayUtil): dp to pixels.
package g.a.a.b;

import android.content.res.Resources;

public class c_2 {

    /** dp to px for the given resources' display metrics. */
    public static float b(Resources resources, float dp) {
        return DisplayUtil.b(resources, dp);
    }
}
