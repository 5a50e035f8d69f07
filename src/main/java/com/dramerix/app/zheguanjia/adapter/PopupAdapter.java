/*
 * Renders each EntityPopup as a single text row that shows its title, using the simple_list_item
 * layout at every position.
 */
package com.dramerix.app.zheguanjia.adapter;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntityPopup;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

/**
 * description of this class: 通用popup适配器
 */
public class PopupAdapter extends BaseListAdapter<EntityPopup> {

  public PopupAdapter(BaseListAdapter.Callback callback) {
    super(callback);
  }

  @Override protected void convert(ViewHolder holder, EntityPopup item, int position) {
    holder.setText(R.id.text_view, item.getTitle());
  }

  /**
   * Every position uses the same layout, so any recycled row can be reused for any item.
   */
  @Override protected int getLayoutId(int position, EntityPopup item) {
    return R.layout.simple_list_item;
  }
}
