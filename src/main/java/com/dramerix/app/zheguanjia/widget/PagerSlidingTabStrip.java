/*
 * A horizontally scrolling row of equally weighted tab views for a ViewPager. A tap on tab i sets
 * the pager to page i. Page changes come back through onPageSelected, which marks the tab
 * selected, moves the indicator bar under it and scrolls to centre it. setViewPager must be called
 * for taps to switch pages and for the strip to follow the pager. Each click listener holds a
 * fixed index, so removing tabs rebinds them all.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * ViewPager 的标签条：点击标签切换页面，页面切换时标签跟随
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tab views; their index here is their page position.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mPager;
    private int mCurrentPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets weighted tabs stretch across the strip when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Scrolling containers skip onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3dp in pixels: at density 2 that is 6 px.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(0xFF4CAF50);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Adds a listener rather than replacing one, so calling this twice registers twice.
        pager.addOnPageChangeListener(this);
    }

    public void addTab(View tab) {
        // The child count before adding is the new tab's position.
        bindClick(tab, mTabsContainer.getChildCount());
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateSelection();
    }

    public void removeAllTab() {
        mTabsContainer.removeAllViews();
        // Selection goes back to the first tab.
        mCurrentPosition = 0;
    }

    public void removeTab(int index, int count) {
        mTabsContainer.removeViews(index, count);
        // Positions after the removed tabs shift: rebind the click targets.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            bindClick(mTabsContainer.getChildAt(i), i);
        }
        updateSelection();
    }

    private void bindClick(View tab, final int position) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    // Taps do nothing until setViewPager has been called.
                    mPager.setCurrentItem(position);
                }
            }
        });
    }

    private void updateSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Exactly one tab is selected when mCurrentPosition is in range, and none otherwise.
            mTabsContainer.getChildAt(i).setSelected(i == mCurrentPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an out-of-range position, and then no indicator is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab != null) {
            // Tab bounds are in the scrolled content's coordinates, the same as the canvas here,
            // so the bar stays under its tab while the strip scrolls.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        updateSelection();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with a 400 px strip and a 100 px tab at left 600, this scrolls to
            // 450, so the tab shows at 150..250. Targets below zero are clamped by smoothScrollTo.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
