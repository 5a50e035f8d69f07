/*
 * Full-screen pager of images, started with a string array and a start index. Each page decodes
 * its string as a local file path into a zoomable PhotoView. The page listener tracks the position
 * and updates an "n/total" counter, and tapping any image closes the screen. initWidget builds the
 * adapter from the array that initBundle read, so it relies on initBundle running first.
 */
package com.dramerix.app.zheguanjia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.R;
import com.dramerix.app.zheguanjia.adapter.RecyclingPagerAdapter;
import com.dramerix.app.zheguanjia.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	public static final String BUNDLE_KEY_IMAGES = "bundle_key_images";
	private static final String BUNDLE_KEY_INDEX = "bundle_key_index";

	private String[] mImageUrls;
	private int mCurrentPostion = 0;
	private SamplePagerAdapter mAdapter;
	private TextView mTvImgIndex;
	/**
	 * Starts the preview at the given index; the index key is private, so callers outside this
	 * class pass the index only through this method.
	 */
	public static void showImagePrivew(Context ctx, int index, String[] images) {
		Intent it = new Intent(ctx, ImagePreviewActivity.class);
		it.putExtra(BUNDLE_KEY_IMAGES, images);
		it.putExtra(BUNDLE_KEY_INDEX, index);
		ctx.startActivity(it);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_image_preview;
	}
	/**
	 * Returns false when there is no bundle or no image array; a missing index defaults to 0.
	 */
	@Override
	protected boolean initBundle(Bundle bundle) {
		if (bundle == null) {
			return false;
		}
		mImageUrls = bundle.getStringArray(BUNDLE_KEY_IMAGES);
		mCurrentPostion = bundle.getInt(BUNDLE_KEY_INDEX, 0);
		return mImageUrls != null;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		mTvImgIndex = (TextView) findViewById(R.id.tv_img_index);
		mAdapter = new SamplePagerAdapter(mImageUrls);
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(this);
		// setCurrentItem may fire no selection event when the start index is already current, as
		// with 0, so onPageSelected is called directly to set the counter.
		viewPager.setCurrentItem(mCurrentPostion);
		onPageSelected(mCurrentPostion);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPostion = position;
		// The counter appears only with two or more images; for example, position 2 of 5 shows
		// "3/5".
		if(mImageUrls != null && mImageUrls.length > 1 && mTvImgIndex != null) {
			mTvImgIndex.setText(String.format("%d/%d", position+1, mImageUrls.length));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	class SamplePagerAdapter extends RecyclingPagerAdapter {

		private String[] images = new String[0];

		SamplePagerAdapter(String[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		public String getItem(int position) {
			return images[position];
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View view, ViewGroup container) {
			// Inflates only when no recycled view is given; the holder kept in the tag spares
			// reused views the lookups.
			if(view == null) {
				view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_item, null);
				view.setTag(new ViewHolder(view));
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			// Decoding runs synchronously on the UI thread, so the progress bar can be hidden at
			// once; an unreadable file gives a null bitmap and an empty image.
			Bitmap bitmap = BitmapFactory.decodeFile(images[position]);
			holder.image.setImageBitmap(bitmap);
			holder.progress.setVisibility(View.GONE);
			// Set again on every bind, replacing the listener from the view's previous position.
			holder.attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					ImagePreviewActivity.this.finish();
				}
			});
			return view;
		}
	}
	
	static class ViewHolder {

		PhotoView image;
		PhotoViewAttacher attacher;
		ProgressBar progress;

		ViewHolder(View view) {
			image = (PhotoView) view.findViewById(R.id.photoview);
			progress = (ProgressBar) view.findViewById(R.id.progress);
			// One attacher is made per inflated view and reused with it.
			attacher = new PhotoViewAttacher(image);
		}
	}
	
}
