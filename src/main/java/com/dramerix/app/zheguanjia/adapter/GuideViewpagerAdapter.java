package com.dramerix.app.zheguanjia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能描述：启动画面的滑动页面的适配器。
 */
public class GuideViewpagerAdapter extends PagerAdapter {
  private List<View> views;

  public GuideViewpagerAdapter(List<View> views) {
    this.views = views;
  }

  /**
   * return the number of pages
   * @return the number of pages
   */
  @Override
  public int getCount() {
    // A null list gives zero pages, so the pager shows nothing instead of throwing.
    return views != null ? views.size() : 0;
  }

  /**
   * Delete a page
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView(views.get(position));
  }

  /**
   * Create a page
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ((ViewPager) container).addView(views.get(position), 0);
    // The view itself is returned as the page key, so isViewFromObject can match it by identity.
    return views.get(position);
  }

  /**
   * Determine whether the page you are currently viewing is based on the key
   * created for you, where the main check is that you disambiguate whether
   * it is the View you want to display.
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {

    // Must stay an identity check, since the key object and the page view are the same instance.
    return view == (object);
  }

}
