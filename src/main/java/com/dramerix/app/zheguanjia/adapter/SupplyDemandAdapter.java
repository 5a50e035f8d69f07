/*
 * Binds each supply or demand entry to one row layout, used for every item. The row shows the
 * title, the first image or a fixed fallback, a type badge, the publisher, the content, the time
 * and the price.
 */
package com.dramerix.app.zheguanjia.adapter;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class SupplyDemandAdapter extends BaseListAdapter<EntitySupplyDemand> {
    public SupplyDemandAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int viewType, EntitySupplyDemand t) {
        return R.layout.supply_item_list_news;
    }

    @Override
    protected void convert(ViewHolder holder, EntitySupplyDemand item, int position) {
        holder.setText(R.id.tv_new_title, item.getTitle());
        // getImages() must not be null. An empty list falls back to the fixed image. Otherwise
        // only the first URL is used, with a fixed processing query appended.
        if(item.getImages().size()>0) {
            holder.setImageForNet(R.id.iv_new_icon, item.getImages().get(0)+"?imageView2/2/w/200/h/200/q/75|imageslim");
        }else {
            holder.setImageForNet(R.id.iv_new_icon, "http://cdn.example/201708081203437455.jpg");
        }

        // Only type "1" gets the supply icon, and every other value gets the demand icon. A null
        // type would throw here.
        if(item.getType().equals("1")){
            holder.setVisibility(R.id.status_news);
            holder.setImage(R.id.status_news,R.drawable.supply_icon1);
        }else {
            holder.setVisibility(R.id.status_news);
            holder.setImage(R.id.status_news,R.drawable.demand_icon1);

        }
        // The publisher name is shown after the fixed label 发布者：, and a null nickname prints as
        // "null".
        holder.setText(R.id.user_name, "发布者："+ item.getNickname());
        holder.setText(R.id.tv_new_content, item.getContent());
        holder.setText(R.id.tv_new_time, item.getCreated_at());
        // With a null price the money view is emptied. 面议 is stored as 0 and comes back
        // as "0.00" (as the detail header tests); any other price gets a "¥ " prefix.
        if (!(item.getPrice() == null)) {
            if (item.getPrice().equals("0.00")) {
                holder.setText(R.id.tv_new_money, "面议");

            } else {
                holder.setText(R.id.tv_new_money, "¥ " + item.getPrice());
            }
        } else {
            holder.setText(R.id.tv_new_money, "");
        }
    }
}
