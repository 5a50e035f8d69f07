/*
 * Shows search results as news rows using a holder: a row view is inflated once, its four child
 * views are cached in a ViewHolder tag, and they are refilled for each position. The list can be
 * swapped through initDta, and images load through a Glide RequestManager created from the
 * constructor's context.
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
import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.util.ImageLoader;

import java.util.List;

public class SearchNewsAdapter extends BaseAdapter{
	List<EntityNew> mList;
	RequestManager requestManager;
	Context context;

	public SearchNewsAdapter(Context context, List<EntityNew> list) {
		this.context = context;
		this.mList = list;
		// Glide.with binds the image requests to the lifecycle of the given context.
		requestManager = Glide.with(context);
	}

	/**
	 * Replaces the list reference only; the list redraws after the caller calls
	 * notifyDataSetChanged.
	 */
	public void initDta(List<EntityNew> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; a null list gives 0.
		return mList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder hodler = null;
		// A recycled row already carries its holder in the tag, so findViewById runs only on first
		// inflation.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_news, null);
			hodler = new ViewHolder();
			hodler.iv_new_icon = (ImageView) view.findViewById(R.id.iv_new_icon);
			hodler.tv_new_title = (TextView) view
					.findViewById(R.id.tv_new_title);
			hodler.tv_new_content = (TextView) view
					.findViewById(R.id.tv_new_content);
			hodler.tv_new_time = (TextView) view
					.findViewById(R.id.tv_new_time);
			view.setTag(hodler);
		} else {
			hodler = (ViewHolder) view.getTag();
		}
		ImageLoader.loadImage(requestManager, hodler.iv_new_icon,
                mList.get(position).getImg());
		hodler.tv_new_content.setText(mList.get(position).getDescription());
		hodler.tv_new_title.setText(mList.get(position).getTitle());
		hodler.tv_new_time.setText(mList.get(position).getCreated_at());
		return view;
	}

	class ViewHolder {
		ImageView iv_new_icon;
		TextView tv_new_title;
		TextView tv_new_content;
		TextView tv_new_time;
	}
}
