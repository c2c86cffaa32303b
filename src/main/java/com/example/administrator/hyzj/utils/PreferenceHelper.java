/*
 * Lazily created, process-wide wrapper around one private SharedPreferences file named after the
 * package plus "_preference"; for example, package "com.x" gives "com.x_preference".
 */
package com.example.administrator.hyzj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Description: 偏好助手
 */
public class PreferenceHelper {
    private static PreferenceHelper instance = null;
    private SharedPreferences prefs = null;
    private String prefsName = null;

    private PreferenceHelper(Context context) {
        prefsName = context.getPackageName() + "_preference";
        Log.e("jl", "preferenceName : " + prefsName);
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit() writes to disk synchronously on the calling thread, and its boolean result is
        // discarded.
        editor.commit();
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }
}
