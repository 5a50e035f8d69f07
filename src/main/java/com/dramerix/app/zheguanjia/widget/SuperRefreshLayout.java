/*
 * Wraps a list child and turns two gestures into listener calls: a downward pull that starts while
 * the first child is at its top requests a refresh, and scrolling a ListView child to its last
 * item requests more data. onInterceptTouchEvent records the finger-down point and takes over the
 * gesture once the finger moves down past the touch slop. onTouchEvent then calls onRefreshing on
 * release if the finger travelled at least 64dp. The scroll callback that addView registers drives
 * load-more. mRefreshing and mLoading block repeated requests until onLoadComplete clears them.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的列表容器
 */
public class SuperRefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    private final int mTouchSlop;
    private final float mRefreshDistance;
    private SuperRefreshLayoutListener mListener;
    private boolean mRefreshing;
    /**
     * Set when onLoadMore fires and cleared only by onLoadComplete, so further scroll callbacks
     * during a load do not repeat the request.
     */
    private boolean mLoading;
    private boolean mCanLoadMore = true;
    private float mDownY;
    /**
     * True once the current gesture has been taken over as a pull; reset on ACTION_DOWN, on
     * release and on cancel.
     */
    private boolean mPulling;

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh threshold in pixels; at density 2.0 it is 128 px.
        mRefreshDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only a ListView child gets this layout as its scroll listener, so load-more depends on
        // the child being a ListView.
        if (child instanceof ListView) {
            ((ListView) child).setOnScrollListener(this);
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Only sets the flag and calls no listener; while it is true, pulls are not intercepted
        // and load-more is suppressed.
        mRefreshing = refreshing;
    }

    /**
     * Loading stops when the last page has been reached.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * Clears both flags, so one call ends either a refresh or a load and re-enables pulls and
     * load-more.
     */
    public void onLoadComplete() {
        mLoading = false;
        mRefreshing = false;
    }

    private boolean childAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        // Only the first child is checked; when it cannot scroll further up, it counts as being at
        // the top.
        return !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, the child keeps every touch, so a second pull cannot start.
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move (positive dy) past the slop counts; from then on the method
                // returns true and the rest of the gesture goes to onTouchEvent.
                if (ev.getY() - mDownY > mTouchSlop && childAtTop()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mPulling) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mPulling = false;
            // Distance is measured from the ACTION_DOWN point. For example, down at y=100 and up
            // at y=240 is 140 px, which passes a 128 px threshold. Without a listener, no refresh
            // is flagged.
            if (ev.getY() - mDownY >= mRefreshDistance && mListener != null) {
                mRefreshing = true;
                mListener.onRefreshing();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        // Consumes every event of a pull, including moves, although moves change no state here.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener == null || mLoading || mRefreshing || !mCanLoadMore || totalItemCount == 0) {
            return;
        }
        // True when the last item is at least partly visible. For example, first 15 plus 5 visible
        // reaches 20 total. An empty list is excluded above, so it never triggers a load.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }
}
