/*
 * Lazily creates one shared default Gson with double-checked locking, so parsing in this package
 * reuses a single instance.
 */
package com.example.administrator.hyzj.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json工具类,创建Json解析器
 */
class GsonHolder {
    private static Gson gson;

    private GsonHolder() {
    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = new GsonBuilder().create();
                }
            }
        }
        return gson;
    }
}
