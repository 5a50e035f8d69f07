/*
 * Shows any page listed in SimpleBackPage inside one shared activity. initBundle reads the page
 * number and an optional args bundle from the launching bundle, and rejects it when the number
 * matches no page. initWidget then creates the page's fragment by class name with those args and
 * adds it to the container. The right button, back presses and activity results are passed on to
 * that fragment, and a BaseFragment can consume a back press.
 */
package com.dramerix.app.zheguanjia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.umeng.socialize.UMShareAPI;

/**
 * 通用的页面容器：按 "BUNDLE_KEY_PAGE" 显示 SimpleBackPage 中的页面
 */
public class SimpleBackActivity extends BaseActivity {

    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    private SimpleBackPage mPage;
    private Bundle mArgs;
    private Fragment mFragment;

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // A missing key gives 0, which is passed to getPageByValue; a null page makes initBundle
        // return false.
        mPage = SimpleBackPage.getPageByValue(bundle.getInt(BUNDLE_KEY_PAGE, 0));
        mArgs = bundle.getBundle(BUNDLE_KEY_ARGS);
        return mPage != null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_simple_back;
    }

    @Override
    protected int getActionBarTitle() {
        // Assumes initBundle succeeded, so mPage is non-null here.
        return mPage.getTitle();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setActionBarTitle(mPage.getTitle());
        // A boolean "isHideTitle" in the args hides the action bar for pages that draw their own
        // title.
        if (mArgs != null && mArgs.getBoolean("isHideTitle", false)) {
            getSupportActionBar().hide();
        }
        // Creates the fragment through its no-argument constructor and attaches mArgs, which may
        // be null, as its arguments.
        mFragment = Fragment.instantiate(this, mPage.getClz().getName(), mArgs);
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        if (mFragment instanceof BaseFragment) {
            ((BaseFragment) mFragment).onRightBtnClick();
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment returns true from onBackPressed to consume the press; otherwise the activity
        // handles it as usual.
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng share SDK sees each result before the page fragment does.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
