// Stand-in for android.support.v7.app.AppCompatActivity: a FragmentActivity whose support action
// bar wraps the platform action bar of its window; the Up button reaches onSupportNavigateUp().
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    /** The window's action bar, or null when the activity's theme has none. */
    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null) {
            android.app.ActionBar bar = getActionBar();
            if (bar != null) {
                mSupportActionBar = new ActionBar(bar);
            }
        }
        return mSupportActionBar;
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    /** Default Up handling of the platform (parent activity from the manifest, if any). */
    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
