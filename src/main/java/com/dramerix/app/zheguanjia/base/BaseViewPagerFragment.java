/*
 * Fragment base whose layout holds a tab strip above a ViewPager. initWidget builds a
 * ViewPageFragmentAdapter from the child fragment manager, the strip and the pager, then hands it
 * to onSetupTabAdapter so the subclass can add its tabs.
 */
package com.dramerix.app.zheguanjia.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.widget.PagerSlidingTabStrip;

/**
 * 带顶部标签条的 ViewPager 碎片基类
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected PagerSlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mTabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) root.findViewById(R.id.pager);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
        onSetupTabAdapter(mTabsAdapter);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
