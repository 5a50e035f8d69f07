/*
 * Binds expert contacts to item_list_contact rows: an avatar requested with a fixed
 * image-processing query and a default expert picture, name, title, workplace, like count followed
 * by "人", and a description with a fixed fallback notice.
 */
package com.dramerix.app.zheguanjia.adapter;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.base.EntityContact;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class ContactAdapter extends BaseListAdapter<EntityContact> {

    public ContactAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int position, EntityContact item) {
        return R.layout.item_list_contact;
    }

    @Override
    protected void convert(ViewHolder vh, EntityContact item, int position) {
        vh.setImageForNet(R.id.img_user_icon,item.getAvatar()+"?imageView2/2/w/200/h/200/q/75|imageslim", R.drawable.expert_default);
        vh.setText(R.id.user_name,item.getName());
        vh.setText(R.id.user_range,item.getTitle());
        vh.setText(R.id.major,item.getWorkplace());
        vh.setText(R.id.focus_on,item.getLike_num()+"人");
        // Null and empty descriptions both fall back to the notice. With null, the "".equals check
        // is false, its negation is true, and then the null check fails, so the else branch runs.
        if(!"".equals(item.getDescription())&& item.getDescription() != null){
            vh.setText(R.id.focuse_on,item.getDescription());
        }else {
            vh.setText(R.id.focuse_on, "该专家暂时还未完善信息。");
        }

    }
}
