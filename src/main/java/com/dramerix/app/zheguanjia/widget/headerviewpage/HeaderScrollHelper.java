package com.dramerix.app.zheguanjia.widget.headerviewpage;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells HeaderViewPager whether the inner scrollable view (the current page's list) is at its top,
 * which decides whether a downward drag pulls the header back in or scrolls the list.
 */
public class HeaderScrollHelper {

    /**
     * A page that owns the vertically scrollable view under the header.
     */
    public interface ScrollableContainer {
        /**
         * May be null while the page's view does not exist yet.
         */
        View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    /**
     * True when there is no scrollable view, or when it cannot scroll further up.
     */
    public boolean isTop() {
        View view = mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            return !((AbsListView) view).canScrollList(-1);
        }
        return !view.canScrollVertically(-1);
    }
}
