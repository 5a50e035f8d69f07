/*
 * Shows the fragment_test layout and puts the "testkey" string argument into its tv_mymsg text
 * view when that argument is present.
 */
package com.dramerix.app.zheguanjia.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;

public class TestFragment extends BaseFragment {

    @BindView(R.id.tv_mymsg) TextView tv_mymsg;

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
        // Without the argument, the view keeps the layout's own text.
        if (key != null){
            tv_mymsg.setText(key);
        }
        
    }

}
