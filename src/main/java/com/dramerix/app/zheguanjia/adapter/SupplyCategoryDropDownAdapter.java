/*
 * Feeds category names to a spinner-style drop-down. Each row is a single TextView from
 * custom_spiner_text_item showing the category's name, and that TextView is cached in a holder on
 * the row's tag.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;

import java.util.List;

public class SupplyCategoryDropDownAdapter extends BaseAdapter {

  private Context mContext;
  private List<EntitySupplyCategory> mCategories;
  private int resourceId;

  static class MyViewHolder {
    TextView tv_home_brand_name;
  }

  public SupplyCategoryDropDownAdapter(Context context, int resourceId,
      List<EntitySupplyCategory> list) {
    this.mContext = context;
    this.mCategories = list;
    this.resourceId = resourceId;
  }

  @Override public int getCount() {
    // A null list yields zero rows, so no position is requested from getView or getItem.
    return mCategories == null ? 0 : mCategories.size();
  }

  @NonNull @Override public View getView(int position, @Nullable View convertView,
      @NonNull ViewGroup parent) {
    MyViewHolder mholder;
    if (convertView == null) {
      mholder = new MyViewHolder();
      // Inflating against the parent without attaching gives the row the parent's layout params
      // and leaves adding it to the spinner.
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.custom_spiner_text_item,
          parent, false);
      mholder.tv_home_brand_name = (TextView) convertView.findViewById(R.id.textViewCustom);
      convertView.setTag(mholder);
    } else {
      mholder = (MyViewHolder) convertView.getTag();
    }
    mholder.tv_home_brand_name.setText(mCategories.get(position).name);

    return convertView;
  }

  @Nullable @Override public EntitySupplyCategory getItem(int position) {
    return mCategories.get(position);
  }

  /**
   * Ids are positions, so they shift whenever the list changes.
   */
  @Override public long getItemId(int position) {
    return position;
  }
}
