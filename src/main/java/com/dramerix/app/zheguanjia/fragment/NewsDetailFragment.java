/*
 * Shows the fragment_new_detail layout and leaves all other setup to BaseFragment.
 */
package com.dramerix.app.zheguanjia.fragment;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;

public class NewsDetailFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_detail;
    }
}
