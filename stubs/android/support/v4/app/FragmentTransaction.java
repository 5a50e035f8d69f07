// Stand-in for android.support.v4.app.FragmentTransaction: records add/show/hide/attach/detach
// operations and hands them to its fragment manager, which runs them on the main looper
// after commit() (or at once through commitNowAllowingStateLoss).
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_HIDE = 3;
    static final int OP_SHOW = 4;
    static final int OP_DETACH = 5;
    static final int OP_ATTACH = 6;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final ViewGroup container;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, ViewGroup container, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.container = container;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(new Op(OP_ADD, fragment, containerViewId, null, tag));
    }

    /** Adds a fragment whose view goes straight into the given container (pager pages). */
    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        return addOp(new Op(OP_ADD, fragment, 0, container, tag));
    }

    public FragmentTransaction hide(Fragment fragment) {
        return addOp(new Op(OP_HIDE, fragment, 0, null, null));
    }

    public FragmentTransaction show(Fragment fragment) {
        return addOp(new Op(OP_SHOW, fragment, 0, null, null));
    }

    public FragmentTransaction detach(Fragment fragment) {
        return addOp(new Op(OP_DETACH, fragment, 0, null, null));
    }

    public FragmentTransaction attach(Fragment fragment) {
        return addOp(new Op(OP_ATTACH, fragment, 0, null, null));
    }

    private FragmentTransaction addOp(Op op) {
        if (op.fragment == null) {
            throw new NullPointerException("fragment is null");
        }
        mOps.add(op);
        return this;
    }

    /** Schedules the operations on the main looper; no back stack is kept, so this returns -1. */
    public int commit() {
        markCommitted();
        mManager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /** Runs the operations at once. */
    public void commitNowAllowingStateLoss() {
        markCommitted();
        mManager.execute(this);
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }
}
