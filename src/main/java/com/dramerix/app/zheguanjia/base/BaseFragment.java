/*
 * Fragment base that reads its arguments in onCreate and passes them to initBundle. On the first
 * onCreateView it inflates getLayoutId, binds ButterKnife fields, then calls initWidget and
 * initData in that order. The root view is kept, so later onCreateView calls return the same view
 * detached from its old parent, and the init hooks run once per fragment instance. It also
 * supplies a lazily made Glide RequestManager, which is what lets it serve as a
 * BaseListAdapter.Callback.
 */
package com.dramerix.app.zheguanjia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.util.ImageLoader;

import java.io.Serializable;

import butterknife.ButterKnife;

/**
 * 碎片基类：加载布局、绑定视图，再依次调用 initWidget 与 initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        BaseListAdapter.Callback {

    protected View mRoot;
    protected Bundle mBundle;
    private RequestManager mImgLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the fragment was created without arguments. getBundleSerializable
        // allows for that case.
        mBundle = getArguments();
        initBundle(mBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view must be removed from its old parent first, because adding a view that
        // already has a parent throws IllegalStateException.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
            return mRoot;
        }
        mRoot = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initWidget, so the injected fields are already set when
        // subclasses use them.
        ButterKnife.bind(this, mRoot);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    protected int getLayoutId() {
        // Subclasses that show a view must override this.
        return 0;
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    protected Serializable getBundleSerializable(String key) {
        if (mBundle == null) {
            return null;
        }
        return mBundle.getSerializable(key);
    }

    /**
     * 获取图片加载器
     */
    public synchronized RequestManager getImgLoader() {
        if (mImgLoader == null) {
            // Glide.with on the host activity ties the loads to that activity's lifecycle. The
            // same loader is then reused for every image in this fragment.
            mImgLoader = Glide.with(getActivity());
        }
        return mImgLoader;
    }

    protected void setImageFromNet(ImageView imageView, String url, int placeholder) {
        ImageLoader.loadImage(getImgLoader(), imageView, url, placeholder);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The host's action-bar right button was tapped.
     */
    public void onRightBtnClick() {
    }

    /**
     * @return true when the fragment consumed the back key
     */
    public boolean onBackPressed() {
        // Returning false by default leaves the back key to the host.
        return false;
    }
}
