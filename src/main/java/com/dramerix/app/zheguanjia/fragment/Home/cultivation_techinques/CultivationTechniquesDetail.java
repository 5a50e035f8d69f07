/*
 * Shows article text, passed in the fragment's arguments under "content", in tv_mymsg; detail_img
 * is bound but not set here.
 */
package com.dramerix.app.zheguanjia.fragment.Home.cultivation_techinques;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;

public class CultivationTechniquesDetail extends BaseFragment {
    @BindView(R.id.tv_mymsg)
    TextView tv_mymsg;
    @BindView(R.id.detail_img)
    ImageView detail_img;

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
        // A missing or null value leaves tv_mymsg with its layout text; a value that is not a
        // String would fail this cast.
        String content = (String) getBundleSerializable("content");
        if (content != null) {
            tv_mymsg.setText(content);
        }
    }
}
