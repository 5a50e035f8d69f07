// Stand-in for the support library's FragmentManager under the obfuscated name n, as returned by
// FragmentActivity.getSupportFragmentManager() and Fragment.getChildFragmentManager():
// b() = beginTransaction(), k() = getFragments().
package android.support.v4.app;

import java.util.List;

public abstract class n {

    n() {
    }

    public abstract FragmentTransaction beginTransaction();

    public s b() {
        return beginTransaction();
    }

    /** The fragments of this manager in the order they were first added (detached ones included). */
    public abstract List<Fragment> getFragments();

    public List<Fragment> k() {
        return getFragments();
    }

    public abstract Fragment findFragmentByTag(String tag);

    public abstract Fragment findFragmentById(int id);

    /** Runs the committed transactions that are still waiting; true if there were any. */
    public abstract boolean executePendingTransactions();
}
