/*
 * Feeds a grid of varieties, where each cell shows a name and a square image. The image side is
 * half the screen width, and the image URL has a processing query appended. getCount reads the
 * list directly, so the constructor must be given a non-null list.
 */
package com.dramerix.app.zheguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.bean.EntityVariety;
import com.dramerix.app.zheguanjia.util.ImageLoader;

import java.util.List;

public class VarietyGridViewAdapter extends BaseAdapter {
	List<EntityVariety> mList;
	private Context context;
	RequestManager requestManager;

	public VarietyGridViewAdapter(Context context, List<EntityVariety> mList) {
		super();
		this.context = context;
		this.mList = mList;
		requestManager = Glide.with(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent ignores the root's layout params. Only the image's
			// params are set explicitly below.
			convertView =  LayoutInflater.from(context).inflate(R.layout.varitey_detail_item, null);
			holder = new ViewHolder();
			holder.variety_name = (TextView) convertView
					.findViewById(R.id.variety_name);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			// borderNum is the bottom margin in pixels under each image.
			int borderNum=10;
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The deprecated getWidth call is why the warning is suppressed. For example, a 1080
			// px wide display gives a 540 by 540 image with a 10 px bottom margin. Sizing runs
			// only at inflation, and recycled cells keep these params.
			int width = wm.getDefaultDisplay().getWidth();
			 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/2, width/2);
			 lp.setMargins(0, 0, 0, borderNum);
			holder.image.setLayoutParams(lp);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.variety_name.setText(mList.get(position).getName());
		// Every image URL gets the same fixed query string appended before loading.
		ImageLoader.loadImage(requestManager, holder.image, mList.get(position).getImg()+"?imageView2/2/w/200/h/200/q/75|imageslim");
		return convertView;
	}

	class ViewHolder {
		TextView variety_name;
		ImageView image;
	}
}
