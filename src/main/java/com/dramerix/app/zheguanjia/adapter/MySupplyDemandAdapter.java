/*
 * Binds the user's supply and demand posts: title, a thumbnail taken from the first image or from
 * a fixed fallback, a supply or demand badge chosen by type, content, creation time and a review
 * status badge.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.view.View;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

/**
 * 描述:我的供给需求适配器
 */
public class MySupplyDemandAdapter extends BaseListAdapter<EntitySupplyDemand> {
  public MySupplyDemandAdapter(BaseListAdapter.Callback callback) {
    super(callback);
  }

  @Override protected void convert(ViewHolder holder, EntitySupplyDemand item, int position) {
    holder.setText(R.id.tv_new_title, item.getTitle());
    if (item.getImages().size() > 0) {
      // The first image URL gets an image-processing query appended; an empty image list falls
      // back to a fixed placeholder URL.
      holder.setImageForNet(R.id.iv_new_icon,
          item.getImages().get(0) + "?imageView2/2/w/200/h/200/q/75|imageslim");
    } else {
      holder.setImageForNet(R.id.iv_new_icon,
          "http://images.example/201708081203437455.jpg");
    }
    // Type "1" shows the supply badge; any other type value shows the demand badge.
    if (item.getType().equals("1")) {
      holder.setVisibility(R.id.status_news);
      holder.setImage(R.id.status_news, R.drawable.supply_icon1);
    } else {
      holder.setVisibility(R.id.status_news);
      holder.setImage(R.id.status_news, R.drawable.demand_icon1);
    }
    holder.setText(R.id.tv_new_content, item.getContent());
    holder.setText(R.id.tv_new_time, item.getCreated_at());
    // Status "0", "1" and "2" show the auditing, passed and rejected badges; any other value
    // leaves the status view's visibility and image as they were.
    if (item.getStatus().equals("0")) {
      holder.getView(R.id.status).setVisibility(View.VISIBLE);
      holder.setImage(R.id.status, R.drawable.auditing);
    } else if (item.getStatus().equals("1")) {
      holder.getView(R.id.status).setVisibility(View.VISIBLE);
      holder.setImage(R.id.status, R.drawable.passed);
    } else if (item.getStatus().equals("2")) {
      holder.getView(R.id.status).setVisibility(View.VISIBLE);
      holder.setImage(R.id.status, R.drawable.reject);
    }
  }

  @Override protected int getLayoutId(int position, EntitySupplyDemand item) {
    return R.layout.fragment_my_supply_item_list_news;
  }
}
