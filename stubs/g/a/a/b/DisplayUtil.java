// Stand-in for a display-unit helper (g.a.a.b.DisplayUtil): dp2px, dp to pixels.
package g.a.a.b;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtil {

    /** dp to px for the given resources' display metrics. */
    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
