// Stand-in for android.support.v4.app.FragmentManager, as returned by
// FragmentActivity.getSupportFragmentManager() and Fragment.getChildFragmentManager(). Keeps the fragments of one activity or of one
// parent fragment, runs committed transactions on the main looper and moves each fragment through
// its lifecycle as the host's state changes. Views go into the container view found by id in the
// activity (or in the parent fragment's view), or into a given container (pager).
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the fragments of one activity or parent fragment and moves each of them through its
 * lifecycle as the host's dispatch calls change the state. commit() queues a transaction to run
 * later on the main looper, and commitNowAllowingStateLoss() runs one at once. No back stack is
 * kept.
 */
public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;
    private boolean mDestroyed;

    /** The manager of an activity. */
    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mParent = null;
    }

    /** The child manager of a fragment. */
    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
    }

    FragmentActivity getHostActivity() {
        return mParent != null ? mParent.mActivity : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragments of this manager in the order they were first added (detached ones included). */
    public List<Fragment> getFragments() {
        return new ArrayList<>(mActive);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void enqueue(FragmentTransaction transaction) {
        // A commit after destroy is dropped silently here, and no commit is refused after the
        // state has been saved; the support library's commit() throws IllegalStateException in
        // both cases.
        if (mDestroyed) {
            return;
        }
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

    /** Runs the committed transactions that are still waiting. */
    private void executePendingTransactions() {
        if (mExecuting) {
            return;
        }
        mHandler.removeCallbacks(mExecCommit);
        while (!mPending.isEmpty() && !mDestroyed) {
            execute(mPending.remove(0));
        }
        mPending.clear();
    }

    void execute(FragmentTransaction transaction) {
        if (mDestroyed) {
            return;
        }
        // Nested runs are allowed here, and the outer flag is restored afterwards; the support
        // library throws IllegalStateException when commitNow is called while transactions are
        // executing.
        boolean wasExecuting = mExecuting;
        mExecuting = true;
        try {
            for (FragmentTransaction.Op op : transaction.mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case FragmentTransaction.OP_ADD:
                        addFragment(f, op.containerId, op.container, op.tag);
                        break;
                    case FragmentTransaction.OP_HIDE:
                        if (!f.mHidden) {
                            f.mHidden = true;
                            if (f.mView != null) {
                                f.mView.setVisibility(View.GONE);
                            }
                            f.onHiddenChanged(true);
                        }
                        break;
                    case FragmentTransaction.OP_SHOW:
                        if (f.mHidden) {
                            f.mHidden = false;
                            if (f.mView != null) {
                                f.mView.setVisibility(View.VISIBLE);
                            }
                            f.onHiddenChanged(false);
                        }
                        break;
                    case FragmentTransaction.OP_DETACH:
                        if (f.mManager == this && !f.mDetached) {
                            f.mDetached = true;
                            moveToState(f, mCurState);
                        }
                        break;
                    case FragmentTransaction.OP_ATTACH:
                        if (f.mManager == this && f.mDetached) {
                            f.mDetached = false;
                            moveToState(f, mCurState);
                        }
                        break;
                    default:
                        break;
                }
            }
        } finally {
            mExecuting = wasExecuting;
        }
    }

    private void addFragment(Fragment f, int containerId, ViewGroup container, String tag) {
        if (f.mManager != null) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (tag != null) {
            if (f.mTag != null && !tag.equals(f.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + f + ": was "
                        + f.mTag + " now " + tag);
            }
            f.mTag = tag;
        }
        if (container != null) {
            f.mFixedContainer = container;
            f.mFragmentId = container.getId();
        } else if (containerId != 0) {
            f.mContainerId = containerId;
            f.mFragmentId = containerId;
        }
        f.mManager = this;
        f.mAdded = true;
        f.mDetached = false;
        mActive.add(f);
        moveToState(f, mCurState);
    }

    /** Finds the view a fragment's view goes into, or null if it has no container. */
    private ViewGroup findContainer(Fragment f) {
        if (f.mFixedContainer != null) {
            return f.mFixedContainer;
        }
        if (f.mContainerId == 0) {
            return null;
        }
        View v;
        if (mParent != null) {
            v = mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null;
        } else {
            v = mActivity.findViewById(f.mContainerId);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) v;
    }

    void moveToState(Fragment f, int newState) {
        if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performCreate(getHostActivity());
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
                    break;
            }
        }
    }

    private void moveAll(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f, state);
        }
    }

    /** Starts a child manager made after its parent fragment has reached the given state. */
    void initState(int state) {
        mCurState = state;
    }

    void dispatchCreate() {
        mDestroyed = false;
        moveAll(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        moveAll(Fragment.ACTIVITY_CREATED);
    }

    void dispatchStart() {
        moveAll(Fragment.STARTED);
    }

    void dispatchResume() {
        moveAll(Fragment.RESUMED);
    }

    void dispatchPause() {
        moveAll(Fragment.STARTED);
    }

    void dispatchStop() {
        moveAll(Fragment.ACTIVITY_CREATED);
    }

    void dispatchDestroyView() {
        moveAll(Fragment.CREATED);
    }

    void dispatchDestroy() {
        moveAll(Fragment.INITIALIZING);
        mDestroyed = true;
        mPending.clear();
        mHandler.removeCallbacks(mExecCommit);
    }
}
