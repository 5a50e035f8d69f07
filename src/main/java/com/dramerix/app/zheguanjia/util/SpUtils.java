/*
 * Typed get and put helpers over one private SharedPreferences file named "app", which every
 * method opens again by name. Reads return a fixed default when the key is missing: -1 for int and
 * long, "" for String and false for boolean. Overloads that take defValue use that instead. Writes
 * use commit(), which writes to disk on the calling thread.
 */
package com.dramerix.app.zheguanjia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * Every value goes to one private preferences file named "app".
     */
    private static final String spFileName = "app";


    public static int getInt(Context ctx, String key) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // A stored -1 cannot be told apart from a missing key.
        return data.getInt(key, -1);
    }

    public static long getLong(Context ctx, String key) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return data.getLong(key, -1);
    }

    public static String getString(Context ctx, String key) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return data.getString(key, "");
    }

    /**
     * value is unboxed for putBoolean, so a null Boolean throws NullPointerException.
     */
    public static void putBoolean(Context ctx, String key, Boolean value) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putBoolean(key, value);
        // commit() returns whether the write succeeded; that result is dropped, so a failed write
        // is not reported.
        edit.commit();
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        // For SharedPreferences a null String value removes the key, so a later getString returns
        // the default.
        edit.putString(key, value);
        edit.commit();
    }

    public static Boolean getBoolean(Context ctx, String key) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return data.getBoolean(key, false);
    }

    public static Boolean getBoolean(Context ctx, String key, Boolean defValue) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // defValue is unboxed, so passing null throws NullPointerException whether or not the key
        // exists.
        return data.getBoolean(key, defValue);
    }

    public static int getInt(Context ctx, String key, int defValue) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return data.getInt(key, defValue);
    }

    public static long getLong(Context ctx, String key, long defValue) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return data.getLong(key, defValue);
    }

    public static String getString(Context ctx, String key, String defValue) {
        SharedPreferences data = ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return data.getString(key, defValue);
    }
}
