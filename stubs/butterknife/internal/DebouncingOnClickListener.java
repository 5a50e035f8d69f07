// Stand-in for ButterKnife's butterknife.internal.DebouncingOnClickListener (runtime AAR not usable
// here): a click listener that drops a second tap arriving before the main looper runs again.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {

    /** Shared by all bindings: one tap per main-looper turn, as in the library. */
    private static boolean enabled = true;

    private static Handler handler;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (!enabled) {
            return;
        }
        enabled = false;
        // Posted on the main looper rather than on the view, so a detached view cannot keep the gate shut.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(ENABLE_AGAIN);
        doClick(v);
    }

    public abstract void doClick(View v);
}
