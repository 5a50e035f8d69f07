// Stand-in for me.relex.circleindicator.CircleIndicator (AAR only): a row of dots, one per page of
// a ViewPager, with the current page's dot lit; it follows page changes and adapter changes.
package me.relex.circleindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {
    private static final int DOT_SIZE_DP = 5;
    private static final int DOT_MARGIN_DP = 5;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createDots();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    /**
     * Attributes reach only LinearLayout, whereas the library's CircleIndicator reads its dot
     * size, margin, drawables and animators from them.
     */
    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager != null ? viewPager.getAdapter() : null;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        createDots();
    }

    private void createDots() {
        removeAllViews();
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int k = 0; k < count; k++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.GRAY);
            dot.setBackground(circle);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(dot, lp);
        }
        if (count > 0) {
            select(mViewPager.getCurrentItem());
        }
    }

    /**
     * Selection only switches alpha, with no animation, where the library's indicator runs
     * animators on its dots.
     */
    private void select(int position) {
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setAlpha(k == position ? 1f : 0.4f);
        }
    }
}
