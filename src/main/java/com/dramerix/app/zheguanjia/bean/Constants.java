/*
 * Holds app-wide constants: an image folder under external storage, resolved once when the class
 * initializes, and a logout intent action.
 */
package com.dramerix.app.zheguanjia.bean;

import android.os.Environment;

public class Constants {
    public final static String IMAGES_PATH = "/hzeguanjia/";
    public final static String IMAGE_story_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + IMAGES_PATH;
    public static final String INTENT_ACTION_LOGOUT = "net.wf.action.LOGOUT";
}
