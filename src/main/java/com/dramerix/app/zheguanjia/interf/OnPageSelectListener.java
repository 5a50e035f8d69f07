package com.dramerix.app.zheguanjia.interf;

/**
 * Called when a page becomes the selected one.
 */
public interface OnPageSelectListener {

    /**
     * page select callback
     */
    void onPageSelect();
}
