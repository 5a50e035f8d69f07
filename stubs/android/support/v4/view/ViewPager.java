// Stand-in for android.support.v4.view.ViewPager (support library, AAR only): a ViewGroup that shows
// one page of its PagerAdapter at a time, pages by horizontal drag/fling and setCurrentItem, and
// keeps the current page +- the offscreen limit instantiated. The smooth scroll runs on the private
// Scroller field mScroller, which the app's SmoothScroller swaps in by reflection.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * The current item is not written to saved instance state here, unlike the support library's
 * ViewPager, so after a restore the pager starts at page zero unless the app sets it again.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_FLING_DISTANCE = 25; // dp

    /** Page callbacks. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Listener with empty methods; override only what is needed. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** One instantiated page: the adapter's key object and its position. */
    private static class ItemInfo {
        Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private static final Interpolator QUINTIC_OUT = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();
    private OnPageChangeListener mOnPageChangeListener;
    private PagerAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private int mCurItem;
    /**
     * Fixed at one with no setter; the support library also defaults to one but lets
     * setOffscreenPageLimit change it.
     */
    private final int mOffscreenPageLimit = 1;
    private Scroller mScroller;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mFirstLayout = true;
    private boolean mInLayout;

    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;
    private VelocityTracker mVelocityTracker;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mInitialMotionX;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mActivePointerId = -1;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setFocusable(true);
        mScroller = new Scroller(context, QUINTIC_OUT);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
    }

    // ---- adapter -------------------------------------------------------------------------------

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            boolean wasFirstLayout = mFirstLayout;
            mFirstLayout = true;
            if (!wasFirstLayout && adapter.getCount() > 0) {
                populate(Math.min(mCurItem, adapter.getCount() - 1));
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    /** Replaces the single listener set through this method; added listeners stay. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    // ---- pages ---------------------------------------------------------------------------------

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (!always && mCurItem == item && !mItems.isEmpty()) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean dispatchSelected = mCurItem != item;
        if (mFirstLayout) {
            mCurItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
        } else {
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    /** Instantiates the pages around newCurrentItem and destroys the ones out of range. */
    private void populate(int newCurrentItem) {
        mCurItem = newCurrentItem;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int start = Math.max(0, newCurrentItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, newCurrentItem + mOffscreenPageLimit);
        for (int k = mItems.size() - 1; k >= 0; k--) {
            ItemInfo ii = mItems.get(k);
            if (ii.position < start || ii.position > end) {
                mItems.remove(k);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                mItems.add(new ItemInfo(mAdapter.instantiateItem(this, pos), pos));
            }
        }
        mAdapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int newCount = mAdapter.getCount();
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < newCount;
        int newCurrItem = mCurItem;
        boolean isUpdating = false;
        for (int k = 0; k < mItems.size(); k++) {
            ItemInfo ii = mItems.get(k);
            if (mAdapter.getItemPosition(ii.object) == PagerAdapter.POSITION_UNCHANGED) {
                if (ii.position >= newCount) {
                    needPopulate = true;
                }
                continue;
            }
            // POSITION_NONE (the app's adapters give no other answer): the page is gone.
            mItems.remove(k);
            k--;
            isUpdating = true;
            mAdapter.destroyItem(this, ii.position, ii.object);
            needPopulate = true;
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        if (newCurrItem >= newCount) {
            newCurrItem = Math.max(0, newCount - 1);
            needPopulate = true;
        }
        if (needPopulate) {
            if (newCount > 0) {
                boolean dispatchSelected = newCurrItem != mCurItem;
                populate(newCurrItem);
                if (!mFirstLayout) {
                    scrollToItem(newCurrItem, false, 0, dispatchSelected);
                } else if (dispatchSelected) {
                    dispatchOnPageSelected(newCurrItem);
                }
            } else {
                mCurItem = 0;
            }
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        if (mAdapter == null) {
            return null;
        }
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Pages instantiated during measure are added without asking for another layout pass.
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    // ---- measure and layout --------------------------------------------------------------------

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Layout attributes are ignored here; the support library builds its own
     * ViewPager.LayoutParams from them, including layout_gravity for decor views, which this stub
     * does not lay out.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Pages always take the pager's size, so a page root needs no layout_width/height.
        return generateDefaultLayoutParams();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mInLayout = true;
        if (mAdapter != null && mAdapter.getCount() > 0) {
            populate(Math.min(mCurItem, mAdapter.getCount() - 1));
        }
        mInLayout = false;

        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int height;
        // Wrapping the tallest page happens only in this stub; the support library measures itself
        // with getDefaultSize, so there an unspecified height gives zero rather than the page
        // height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // No height to fill: as tall as the tallest page.
            int tallest = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int k = 0; k < getChildCount(); k++) {
                View child = getChildAt(k);
                if (child.getVisibility() != GONE) {
                    child.measure(childWidthSpec, unspecified);
                    tallest = Math.max(tallest, child.getMeasuredHeight());
                }
            }
            height = Math.max(getSuggestedMinimumHeight(), tallest + getPaddingTop() + getPaddingBottom());
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);

        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            abortScroll();
            scrollTo(mCurItem * (w - getPaddingLeft() - getPaddingRight()), getScrollY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = pageWidth();
        int top = getPaddingTop();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                // A view the adapter does not own (yet): nothing to show.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + ii.position * pageWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (mFirstLayout) {
            mFirstLayout = false;
            scrollToItem(mCurItem, false, 0, false);
        }
    }

    // ---- scrolling -----------------------------------------------------------------------------

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        int destX = pageWidth() * item;
        if (smoothScroll) {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            smoothScrollTo(destX, velocity);
        } else {
            abortScroll();
            scrollTo(destX, 0);
            pageScrolled(destX);
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            abortScroll();
            populate(mCurItem);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, pageWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a fling this divides the raw distance by the velocity; the support library
            // divides a sine-eased distance of about half a page width instead, so settle times
            // differ. Example: dx 540 px at 2000 px/s gives 4 * 270 = 1080 ms, cut to 600.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) ((Math.abs(dx) / (float) width + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        mScroller.startScroll(sx, 0, dx, 0, duration);
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    /** One frame of the settle animation; re-posts itself until the scroller is done. */
    private void stepScroll() {
        // Frames come from this posted runnable; the support library instead steps its scroller
        // from computeScroll during redraw.
        if (mScrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            if (x != getScrollX()) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            postOnAnimation(mScrollStep);
            return;
        }
        int finalX = mScroller.getFinalX();
        if (finalX != getScrollX()) {
            scrollTo(finalX, 0);
            pageScrolled(finalX);
        }
        setScrollState(SCROLL_STATE_IDLE);
        populate(mCurItem);
        requestLayout();
    }

    private void abortScroll() {
        removeCallbacks(mScrollStep);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    private void pageScrolled(int xpos) {
        int width = pageWidth();
        if (width <= 0) {
            return;
        }
        int position = Math.max(0, xpos / width);
        int offsetPixels = xpos - position * width;
        float offset = (float) offsetPixels / width;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mListeners)) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mListeners)) {
            listener.onPageSelected(position);
        }
    }

    private void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(newState);
        }
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mListeners)) {
            listener.onPageScrollStateChanged(newState);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null) {
            return false;
        }
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        }
        return direction > 0 && scrollX < pageWidth() * (mAdapter.getCount() - 1);
    }

    // ---- touch ---------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                mIsUnableToDrag = false;
                if (mScrollState == SCROLL_STATE_SETTLING
                        && Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) > mTouchSlop) {
                    // Catch the settling page and keep dragging it.
                    abortScroll();
                    startDrag();
                } else {
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                float dx = x - mLastMotionX;
                float xDiff = Math.abs(dx);
                float yDiff = Math.abs(ev.getY(index) - mLastMotionY);
                if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) ev.getY(index))) {
                    // A child can scroll that way: leave the gesture to it.
                    mLastMotionX = x;
                    mLastMotionY = ev.getY(index);
                    mIsUnableToDrag = true;
                    return false;
                }
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    startDrag();
                    mLastMotionX = dx > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
                    performDrag(x);
                } else if (yDiff > mTouchSlop) {
                    mIsUnableToDrag = true;
                }
                break;
            }
            // Secondary pointers are ignored here; the support library hands the active pointer to
            // another finger on ACTION_POINTER_UP.
            default:
                break;
        }
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    abortScroll();
                    startDrag();
                }
                mInitialMotionX = mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(x - mLastMotionX);
                    float yDiff = Math.abs(ev.getY(index) - mLastMotionY);
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag();
                        mLastMotionX = x - mInitialMotionX > 0
                                ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
                    }
                }
                if (mIsBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity(mActivePointerId);
                    int index = ev.findPointerIndex(mActivePointerId);
                    float x = index >= 0 ? ev.getX(index) : mLastMotionX;
                    int totalDelta = (int) (x - mInitialMotionX);
                    int width = Math.max(1, pageWidth());
                    int currentPage = getScrollX() / width;
                    float pageOffset = (getScrollX() - currentPage * width) / (float) width;
                    int nextPage = determineTargetPage(currentPage, pageOffset, velocity, totalDelta);
                    setCurrentItemInternal(nextPage, true, true, velocity);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    scrollToItem(mCurItem, true, 0, false);
                }
                resetTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        mIsBeingDragged = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    /**
     * Dragging stops hard at the first and last page with no overscroll glow; the support library
     * draws EdgeEffect glows when a drag goes past the ends.
     */
    private void performDrag(float x) {
        float deltaX = mLastMotionX - x;
        mLastMotionX = x;
        int maxX = Math.max(0, pageWidth() * (mAdapter.getCount() - 1));
        int scrollX = (int) Math.max(0, Math.min(maxX, getScrollX() + deltaX));
        if (scrollX != getScrollX()) {
            scrollTo(scrollX, getScrollY());
            pageScrolled(scrollX);
        }
    }

    private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int target;
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            target = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            float truncator = currentPage >= mCurItem ? 0.4f : 0.6f;
            target = currentPage + (int) (pageOffset + truncator);
        }
        return Math.max(0, Math.min(target, mAdapter.getCount() - 1));
    }

    /** Whether a child under (x, y) can scroll horizontally against dx. */
    private boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int k = group.getChildCount() - 1; k >= 0; k--) {
                View child = group.getChildAt(k);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        mActivePointerId = -1;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        abortScroll();
        super.onDetachedFromWindow();
    }
}
