/*
 * Shows the static user agreement layout; it only gives BaseFragment its layout id and has no
 * logic of its own.
 */
package com.dramerix.app.zheguanjia.fragment.personal.setting;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;

/**
 * 用户协议
 */
public class UserArgeementFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_agreement;
    }
}
