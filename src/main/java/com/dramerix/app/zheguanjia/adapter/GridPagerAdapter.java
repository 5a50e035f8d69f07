/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page's view is itself the page
 * key: it is added to the container on instantiate and removed by position on destroy.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
  private List<View> mViews;

  public GridPagerAdapter(List<View> views) {
    this.mViews = views;
  }

  /**
   * 销毁item中的view对象
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes by position rather than through object, since instantiateItem returned that same
    // view as the key.
    container.removeView(mViews.get(position));
  }

  /**
   * 获得view对象的数量
   */
  @Override
  public int getCount() {
    return mViews.size();
  }

  /**
   * 初始化item,并返回view并放入到container中
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = mViews.get(position);
    container.addView(view);
    return view;
  }

  /**
   * 判断当前所有view是否从Object而来,例如判断view是否来自于Object
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

}
