// Stand-in for android.support.v4.app.Fragment. The framework's android.app.Fragment can't be
// extended here (its getActivity() and getChildFragmentManager() are final), so this fragment keeps
// its own small lifecycle, driven by its FragmentActivity and fragment manager: arguments, a
// view inflated into a container, child fragments, show/hide, permission results.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mActivity;
    FragmentManager mManager;
    FragmentManager mChildManager;
    Bundle mArguments;
    View mView;
    ViewGroup mContainer;
    ViewGroup mFixedContainer;
    int mContainerId;
    int mFragmentId;
    String mTag;
    boolean mAdded;
    boolean mHidden;
    boolean mDetached;

    /** Creates the fragment of the given class by its public no-argument constructor. */
    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            ClassLoader loader = context != null ? context.getClassLoader()
                    : Fragment.class.getClassLoader();
            Class<?> clazz = Class.forName(fname, true, loader);
            Fragment f = (Fragment) clazz.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RuntimeException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an empty constructor"
                    + " that is public", e);
        }
    }

    /**
     * There is no check here; the support library throws IllegalStateException when arguments are
     * set on a fragment that is already active.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mActivity != null && mAdded;
    }

    public final boolean isVisible() {
        return isAdded() && !mHidden && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    /** The manager of the fragments placed inside this fragment's view. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildManager == null) {
            mChildManager = new FragmentManager(this);
            mChildManager.initState(mState);
        }
        return mChildManager;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** The result comes back to this fragment's onRequestPermissionsResult. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    private FragmentActivity requireActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
    }

    // Lifecycle steps, called by the fragment manager.

    void performCreate(FragmentActivity activity) {
        // Here onCreate always gets null and no onAttach is called, unlike the support library,
        // which calls onAttach first and passes the saved state.
        mActivity = activity;
        onCreate(null);
        mState = CREATED;
        if (mChildManager != null) {
            mChildManager.dispatchCreate();
        }
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        mView = onCreateView(mActivity.getLayoutInflater(), container, null);
        if (mView != null) {
            if (container != null) {
                container.addView(mView);
            }
            if (mHidden) {
                mView.setVisibility(View.GONE);
            }
            onViewCreated(mView, null);
        }
        // onActivityCreated always gets null here, while the support library passes the saved
        // instance state.
        onActivityCreated(null);
        mState = ACTIVITY_CREATED;
        if (mChildManager != null) {
            mChildManager.dispatchActivityCreated();
        }
    }

    void performStart() {
        onStart();
        mState = STARTED;
        if (mChildManager != null) {
            mChildManager.dispatchStart();
        }
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        if (mChildManager != null) {
            mChildManager.dispatchResume();
        }
    }

    void performPause() {
        if (mChildManager != null) {
            mChildManager.dispatchPause();
        }
        onPause();
        mState = STARTED;
    }

    void performStop() {
        if (mChildManager != null) {
            mChildManager.dispatchStop();
        }
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (mChildManager != null) {
            mChildManager.dispatchDestroyView();
        }
        onDestroyView();
        if (mContainer != null && mView != null) {
            mContainer.removeView(mView);
        }
        mView = null;
        mContainer = null;
        mState = CREATED;
    }

    void performDestroy() {
        if (mChildManager != null) {
            mChildManager.dispatchDestroy();
        }
        onDestroy();
        mState = INITIALIZING;
        mActivity = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append('{').append(Integer.toHexString(System.identityHashCode(this)));
        if (mFragmentId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
        }
        if (mTag != null) {
            sb.append(' ').append(mTag);
        }
        return sb.append('}').toString();
    }
}
