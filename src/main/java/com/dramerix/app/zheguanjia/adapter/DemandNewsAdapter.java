/*
 * Binds each SupplyNews item's title, image, content and time directly into the item_list_news
 * row, with no fallbacks for missing values.
 */
package com.dramerix.app.zheguanjia.adapter;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.SupplyNews;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class DemandNewsAdapter extends BaseListAdapter<SupplyNews> {

    public DemandNewsAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int position, SupplyNews item) {
        return R.layout.item_list_news;
    }

    @Override
    protected void convert(ViewHolder vh, SupplyNews item, int position) {
        vh.setText(R.id.tv_new_title,item.getTitle());
        // This overload is called without a placeholder drawable.
        vh.setImageForNet(R.id.iv_new_icon,item.getImage());
        vh.setText(R.id.tv_new_content,item.getContent());
        vh.setText(R.id.tv_new_time,item.getTime());
    }
}
