/*
 * Shows the advert image whose address SpUtils holds under "Advert". It loads that address from
 * the network into the single ImageView, with 0 as the resource argument.
 */
package com.dramerix.app.zheguanjia.fragment.ads;

import android.view.View;
import android.widget.ImageView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseFragment;
import com.dramerix.app.zheguanjia.util.SpUtils;

/**
 * 广告页：显示启动时缓存的广告图片（SpUtils "Advert"）
 */
public class AdsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ads;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        ImageView advert = (ImageView) root.findViewById(R.id.iv_advert);
        // No cached advert (empty string) leaves the page blank.
        setImageFromNet(advert, SpUtils.getString(getActivity(), "Advert"), 0);
    }
}
