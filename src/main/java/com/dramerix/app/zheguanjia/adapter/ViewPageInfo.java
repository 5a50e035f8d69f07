package com.dramerix.app.zheguanjia.adapter;

import android.os.Bundle;

/**
 * One tab of a ViewPageFragmentAdapter: its title, fragment class and arguments (the tag is not kept).
 */
public final class ViewPageInfo {

    public final Class<?> clss;
    public final Bundle args;
    public final String title;

    public ViewPageInfo(String _title, String _tag, Class<?> _class, Bundle _args) {
        title = _title;
        clss = _class;
        args = _args;
    }
}
