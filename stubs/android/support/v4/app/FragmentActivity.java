// Stand-in for android.support.v4.app.FragmentActivity: an android.app.Activity that hosts support
// fragments (getSupportFragmentManager(), lifecycle handed on to its fragments), routes permission
// results asked for by a fragment back to that fragment, and offers the support loader manager
// (handed on to the framework's LoaderManager of this activity).
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

/**
 * Sends each activity lifecycle callback on to one FragmentManager, and sends a permission result
 * back to the fragment that asked for it by carrying a slot index in the upper 16 bits of the
 * request code.
 */
public class FragmentActivity extends Activity {
    private static final String TAG = "FragmentActivity";

    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<Fragment> mFragmentRequests = new SparseArray<>();
    private int mNextRequestIndex;
    private LoaderManager mLoaderManager;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @SuppressWarnings("deprecation")
    public LoaderManager getSupportLoaderManager() {
        if (mLoaderManager == null) {
            mLoaderManager = new LoaderManager(getLoaderManager());
        }
        return mLoaderManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments never get the saved state here, so none are recreated from
        // savedInstanceState, unlike the support library, which restores them from it.
        mFragments.dispatchCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchActivityCreated();
        mFragments.dispatchStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }

    /** Each request of a fragment gets a slot, carried in the upper 16 bits of the code. */
    private int allocateRequestCode(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        do {
            mNextRequestIndex = (mNextRequestIndex + 1) % 0x7fff;
        } while (mNextRequestIndex == 0 || mFragmentRequests.get(mNextRequestIndex) != null);
        int slot = mNextRequestIndex;
        mFragmentRequests.put(slot, fragment);
        return (slot << 16) + requestCode;
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, allocateRequestCode(fragment, requestCode));
    }

    private Fragment takeRequestFragment(int requestCode) {
        int slot = (requestCode >> 16) & 0xffff;
        Fragment fragment = mFragmentRequests.get(slot);
        mFragmentRequests.remove(slot);
        if (fragment == null || fragment.mActivity != this) {
            Log.w(TAG, "Result for an unknown fragment request: 0x" + Integer.toHexString(requestCode));
            return null;
        }
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if ((requestCode >> 16) != 0) {
            Fragment fragment = takeRequestFragment(requestCode);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions,
                        grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
