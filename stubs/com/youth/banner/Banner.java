// Stand-in for com.youth.banner.Banner (banner library, not on Maven Central): a FrameLayout holding
// a ViewPager with one ImageView per image (filled by the ImageLoader, once per image) and a row of
// dots; a click on a page tells the OnBannerListener its position. No autoplay.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final CircleIndicator mIndicator;
    private final List<Object> mImageUrls = new ArrayList<Object>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;

    /**
     * The layout attributes go only to FrameLayout, whereas the library's Banner also reads its
     * own settings, such as delay and autoplay, from them.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CircleIndicator(context);
        int bottom = Math.round(10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = bottom;
        addView(mIndicator, lp);
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the images given so far and shows the first one. */
    public Banner start() {
        final List<ImageView> pages = new ArrayList<ImageView>();
        for (int k = 0; k < mImageUrls.size(); k++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = k;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImageUrls.get(k), imageView);
            }
            pages.add(imageView);
        }
        // The adapter holds exactly one page per image, so swiping stops at both ends, unlike the
        // library's Banner, which wraps around in a loop.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(0, false);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        return this;
    }
}
