/*
 * Shows the fragment_test layout, and initData reads the "testkey" argument as a String without
 * putting it on screen.
 */
package com.dramerix.app.zheguanjia.fragment;

import android.view.View;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;

public class ModifyNameFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
    }
    @Override
    public void initData() {
        super.initData();
        String key = (String) getBundleSerializable("testkey");
    }

}
