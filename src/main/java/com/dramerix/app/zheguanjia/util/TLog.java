/*
 * Logging helpers on android.util.Log that output only while the public, changeable DEBUG flag is
 * true, most of them under the fixed tag LOG_TAG.
 */
package com.dramerix.app.zheguanjia.util;

import android.util.Log;

public class TLog {
	
	public static boolean DEBUG = true;
	
	public static final String LOG_TAG = "SIMICO";
	
	public static final void error(String string){
    	if(DEBUG){
    		// Concatenating with "" turns a null argument into the text "null".
    		Log.e(TLog.LOG_TAG, ""+string);
    	}
    }
	
	public static final void log(String msg)
    {
        if (DEBUG) {
        	Log.i(LOG_TAG, msg);
        }
    }
	
	/**
	 * The only method that takes its own tag instead of LOG_TAG.
	 */
	public static final void log(String tag, String msg)
    {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
	
	public static final void analytics(String msg)
    {
        if (DEBUG) {
        	Log.d(TLog.LOG_TAG, msg);
        }
    }
	
	public static final void logv(String msg)
    {
        if (DEBUG) {
        	Log.v(TLog.LOG_TAG, msg);
        }
    }
	
	public static final void warn(String msg)
    {
        if (DEBUG) {
            Log.w(TLog.LOG_TAG, msg);
        }
    }

}
