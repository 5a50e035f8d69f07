/*
 * Binds each variety introduction entry to one row layout showing the entry's name and its count.
 */
package com.dramerix.app.zheguanjia.adapter;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.base.BaseListAdapter;
import com.dramerix.app.zheguanjia.bean.VarietyIntroductionBean;
import com.dramerix.app.zheguanjia.widget.ViewHolder;

public class VarietyIntroductionAdapter extends BaseListAdapter<VarietyIntroductionBean> {
    public VarietyIntroductionAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int viewType, VarietyIntroductionBean t) {
        return R.layout.variety_introduction_item;
    }

    @Override
    protected void convert(ViewHolder holder, VarietyIntroductionBean item, int position) {
        holder.setText(R.id.variety_location, item.getName());

        // The count is concatenated with 条, so a count of 12 shows as "12条".
        holder.setText(R.id.number, item.get__COUNT()+"条");


    }
}
