/*
 * Feeds a grid of supply categories, one cell per list entry showing its name and image. Images
 * load through a single Glide RequestManager created in the constructor. Cells are recycled with a
 * holder kept in each view's tag.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.bean.EntitySupplyCategory;
import com.dramerix.app.zheguanjia.util.ImageLoader;

import java.util.List;

public class SupplyDemandGridItemAdapter extends BaseAdapter {
	private List<EntitySupplyCategory> mCategories;
	private Context mContext;
	private RequestManager requestManager;

	public SupplyDemandGridItemAdapter(Context mContext,
									   List<EntitySupplyCategory> categories) {
		this.mCategories = categories;
		this.mContext = mContext;
		// One RequestManager is built from the constructor's context and reused for every cell, so
		// image loads follow that context's Glide lifecycle.
		requestManager = Glide.with(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid stays empty. getItem and getView still need
		// a real list when they are called.
		return mCategories == null ? 0 : mCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		// Inflation and findViewById run only for a new cell. Recycled cells get their holder back
		// from the tag instead.
		if (convertView == null) {
			holder = new MyViewHolder();
			// Passing the parent with false lets the grid's layout params apply without attaching
			// the view twice.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.supply_gridview_item, parent, false);

			holder.iv_grid_brand_item = (ImageView) convertView
					.findViewById(R.id.iv_grid_brand_item);
			holder.tv_home_brand_name = (TextView) convertView
					.findViewById(R.id.tv_home_brand_name);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.tv_home_brand_name.setText(mCategories.get(position).name);

		// The category image URL is passed unchanged, with no processing query appended.
		ImageLoader.loadImage(requestManager,holder.iv_grid_brand_item, mCategories.get(position).img);

		return convertView;
	}

	static class MyViewHolder {
		ImageView iv_grid_brand_item;
		TextView tv_home_brand_name;
	}

}
