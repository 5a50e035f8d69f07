// Stand-in for ButterKnife's butterknife.internal.Utils under its obfuscated name d_2 (runtime AAR
// not usable here): g = findRequiredViewAsType, f = findRequiredView, c = castView.
package butterknife.internal;

import android.view.View;

public final class d_2 {

    public static <T> T g(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View f(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T c(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
