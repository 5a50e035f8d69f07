/*
 * Shows a full-screen pager over image URLs passed in the starting intent. show packs the URL
 * array and the start index into extras. initBundle reads them and reports failure for a missing
 * bundle or an empty array. initWidget clamps the start index, attaches the adapter and calls
 * onPageSelected once directly, so the index label is filled for the first page. Each page is a
 * PhotoView filled by ImageLoader, and tapping the photo finishes the activity.
 */
package com.dramerix.module.catchimage.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerix.module.catchimage.AppResources;
import com.dramerix.module.catchimage.BaseBackActivity;
import com.dramerix.module.catchimage.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 网络图片大图浏览：分页显示，从指定的一张开始，多张时底部显示 "i/n"，点击图片关闭。
 */
public class ImageGalleryActivity extends BaseBackActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra keys shared by show and initBundle; both sides must use the same strings.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";

    private String[] imageUrls;
    private int currentPosition;
    private TextView indexView;

    public static void show(Context context, String[] imageUrls, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(KEY_IMAGES, imageUrls);
        intent.putExtra(KEY_POSITION, position);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return AppResources.layout.activity_image_preview;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        imageUrls = bundle.getStringArray(KEY_IMAGES);
        currentPosition = bundle.getInt(KEY_POSITION, 0);
        // An empty array is rejected as well, so initWidget always has at least one valid index to
        // clamp into.
        return imageUrls != null && imageUrls.length > 0;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        indexView = (TextView) findViewById(AppResources.id.tv_img_index);
        ViewPager pager = (ViewPager) findViewById(AppResources.id.pager);
        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(this);
        // Clamps into [0, length - 1]. For example, 7 with three URLs becomes 2, and -1 becomes 0.
        currentPosition = Math.max(0, Math.min(currentPosition, imageUrls.length - 1));
        pager.setCurrentItem(currentPosition);
        // Called directly so the label is set even if no page-change callback fires for the
        // starting page.
        onPageSelected(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // With a single image the label keeps its layout text. Position 0 of 3 shows "1/3".
        if (imageUrls.length > 1) {
            indexView.setText(String.format("%d/%d", position + 1, imageUrls.length));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison matches a page
            // to its object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView; nothing is reused between pages.
            PhotoView view = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(view);
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // loadWithPlaceholder passes this drawable as both placeholder and error image; an
            // empty URL shows only this drawable.
            ImageLoader.loadWithPlaceholder(getImageLoader(), view, imageUrls[position],
                    AppResources.drawable.ic_default_image_error);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView created in instantiateItem, so removing it detaches that
            // page.
            container.removeView((View) object);
        }
    }
}
