// Stand-in for the support library's FragmentTransaction under the obfuscated name s (as returned by
// n.b()): w(int, Fragment) = add into a container view, n() = commit(),
// m() = commitAllowingStateLoss(). FragmentTransaction implements it.
package android.support.v4.app;

public abstract class s {

    s() {
    }

    public abstract s w(int containerViewId, Fragment fragment);

    public abstract int n();

    public abstract int m();
}
