/*
 * Binds news entries into list rows showing a title, a thumbnail, a description and the creation
 * time.
 */
package com.dramerix.app.zheguanjia.adapter;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class NewsAdapter extends BaseListAdapter<EntityNew> {
  public NewsAdapter(BaseListAdapter.Callback callback) {
    super(callback);
  }

  @Override
  protected void convert(ViewHolder holder, EntityNew item, int position) {
    holder.setText(R.id.tv_new_title, item.getTitle());
    // A null or empty image path falls back to a fixed default image URL; otherwise the image URL
    // gets the same resize query that MySupplyDemandAdapter appends.
    if (item.getImg() != null && !("".equals(item.getImg()))) {
      holder.setImageForNet(R.id.iv_new_icon, item.getImg() + "?imageView2/2/w/200/h/200/q/75|imageslim");
    } else {

      holder.setImageForNet(R.id.iv_new_icon,
          "http://images.example/201708081203437455.jpg");
    }
    holder.setText(R.id.tv_new_content, item.getDescription());
    holder.setText(R.id.tv_new_time, item.getGrow_category_id());
    // The creation time is written last, so it is what tv_new_time ends up showing.
    holder.setText(R.id.tv_new_time, item.getCreated_at());
  }

  @Override
  protected int getLayoutId(int position, EntityNew item) {
    return R.layout.item_list_news;
  }
}
