package com.dramerix.app.zheguanjia.interf;

/**
 * Called when the tab that is already selected is tapped again.
 */
public interface OnTabReselectListener {
    /**
     * tab reselect callback
     */
    void onTabReselect();
}
