/*
 * Keeps a ViewPager and a PagerSlidingTabStrip in step. Each added tab inflates a title view into
 * the strip, records its info and instantiates its fragment immediately. mTabs and mViews are
 * parallel lists indexed by page position. getCount follows mTabs and getItem returns the stored
 * fragment. Removals update the strip and both lists, then notify the pager.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 通用的ViewPage Adapter
 *         Fragment和ViewPage一起使用的Adapter
 */
@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
	private final Context mContext;
	private final ViewPager mViewPager;
	protected PagerSlidingTabStrip mPagerStrip;
	private final ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();
	private final ArrayList<Fragment> mViews = new ArrayList<Fragment>();

	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pagerStrip,
			ViewPager viewPager) {
		super(fm);
		mContext = viewPager.getContext();
		mPagerStrip = pagerStrip;
		mViewPager = viewPager;
		// The constructor attaches the adapter to the pager and then hands the pager to the strip,
		// so callers need no further wiring.
		mViewPager.setAdapter(this);
		mPagerStrip.setViewPager(viewPager);
	}

	/**
	 * 添加一个New Fragment ， 并Tab显示其的title
	 *
	 * @param title
	 *            Fragment对应的title
	 * @param tag
	 *            Fragment的Tag标签
	 * @param cls
	 *            要跳转的Fragment
	 * @param args
	 *            Fragment的参数
	 */
	public void addTab(String title, String tag, Class<?> cls, Bundle args) {
		this.addFragment(new ViewPageInfo(title, tag, cls, args));
	}

	/**
	 * 添加多个New Fragment
	 *
	 * @param infos
	 *            ： ViewPageInfo 的List
	 */
	public void addAllTab(ArrayList<ViewPageInfo> infos) {
		for (ViewPageInfo info : infos) {
			this.addFragment(info);
		}
	}

	/**
	 * 内部实现 添加一个Tab ，并且显示对应的Fragment
	 *
	 * @param info
	 *            ： ViewPageInfo
	 */
	private void addFragment(ViewPageInfo info) {
		// A null info is ignored, so nothing is added to the strip or to either list.
		if (info == null) {
			return;
		}
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.base_viewpage_fragment_tab_item, null, false);
		((TextView) v.findViewById(R.id.tab_title)).setText(info.title);
		mPagerStrip.addTab(v);
		mTabs.add(info);
		// Fragments are created here when the tab is added, not lazily in getItem.
		Fragment fragment = Fragment.instantiate(mContext,
				info.clss.getName(), info.args);
		mViews.add(fragment);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mViews.get(position);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	/**
	 * With no argument, remove takes the first tab.
	 */
	public void remove() {
		remove(0);
	}

	// 移除所有的tab及其对应的fragment
	public void removeAll() {
		if (mTabs.isEmpty()) {
			return;
		}

		mPagerStrip.removeAllTab();
		mTabs.clear();
		mViews.clear();
		this.notifyDataSetChanged();

	}

	/**
	 * 移除指定位置的tab及其对应的fragment
	 *
	 * @param index
	 *            移除的位置
	 */
	public void remove(int index) {
		if (mTabs.isEmpty()) {
			return;
		}

		// 处理临界条件
		if (index < 0) {
			index = 0;
		}
		if (index >= mTabs.size()) {
			index = mTabs.size() - 1;
		}
		mTabs.remove(index);
		// The fragment is removed only if mViews is long enough, so a shorter list cannot throw
		// here.
		if (index < mViews.size()) {
			mViews.remove(index);
		}
		mPagerStrip.removeTab(index, 1);
		this.notifyDataSetChanged();
	}

	// 标示需要移除viewpage的所有的缓存
	@Override
	public int getItemPosition(Object object) {
		// Because every page reports as gone, notifyDataSetChanged makes the pager ask getItem
		// again for the pages it shows.
		return POSITION_NONE;
	}
}
