package com.dramerix.app.zheguanjia.base;

import android.content.Context;

import com.bumptech.glide.o;

/**
 * Grid adapters take the same callback as the list adapters.
 */
public class BaseGridViewAdapter {

    public interface Callback {
        o getImgLoader();

        Context getContext();
    }
}
