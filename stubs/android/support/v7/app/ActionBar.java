// Stand-in for android.support.v7.app.ActionBar with its obfuscated setters, handed on to the
// platform android.app.ActionBar of the activity's window (the app theme has an action bar).
// V = setCustomView (also turns on the custom-view display, so the view is really in the window),
// Y = setDisplayHomeAsUpEnabled, b0 = setDisplayShowCustomEnabled, c0 = setDisplayShowHomeEnabled,
// d0 = setDisplayShowTitleEnabled, m0 = setHomeButtonEnabled, z0 = setTitle(int),
// A0 = setTitle(CharSequence), C = hide.
package android.support.v7.app;

import android.view.View;

public class ActionBar {
    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void V(View view) {
        // The title bar spans the whole action bar.
        mBar.setCustomView(view, new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT));
        mBar.setDisplayShowCustomEnabled(true);
    }

    public void Y(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b0(boolean showCustom) {
        mBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void c0(boolean showHome) {
        mBar.setDisplayShowHomeEnabled(showHome);
    }

    public void d0(boolean showTitle) {
        mBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void m0(boolean enabled) {
        mBar.setHomeButtonEnabled(enabled);
    }

    public void z0(int resId) {
        mBar.setTitle(resId);
    }

    public void A0(CharSequence title) {
        mBar.setTitle(title);
    }

    public void C() {
        hide();
    }

    public void hide() {
        mBar.hide();
    }
}
