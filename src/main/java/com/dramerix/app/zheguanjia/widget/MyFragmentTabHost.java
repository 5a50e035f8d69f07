/*
 * A tab host in which selecting the tab whose tag was given to setNoTabChangedTag switches
 * straight back to the current tab.
 */
package com.dramerix.app.zheguanjia.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MyFragmentTabHost extends FragmentTabHost {

    private String mNoTabChangedTag;
    private String mCurrentTag;

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabChanged(String tabId) {
        // tabId must not be null. mCurrentTag changes only on real switches, and it stays null
        // until the first one.
        if (tabId.equals(mNoTabChangedTag)) {
            setCurrentTabByTag(mCurrentTag);
        } else {
            super.onTabChanged(tabId);
            mCurrentTag = tabId;
        }
    }

    public void setNoTabChangedTag(String tag) {
        mNoTabChangedTag = tag;
    }
}
