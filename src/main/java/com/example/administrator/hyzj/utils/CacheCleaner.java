/*
 * Each public method resolves one folder, from the Context or from a path, and hands it to
 * deleteContents, which empties it recursively.
 */
package com.example.administrator.hyzj.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's stored data, folder by folder. Each folder itself stays, only its contents go.
 */
public class CacheCleaner {
    /**
     * 清除内部缓存 (/data/data/<pkg>/cache)
     */
    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 清除数据库 (/data/data/<pkg>/databases)
     */
    public static void clearDatabases(Context context) {
        // getFilesDir().getParent() is the app's data folder, so databases and shared_prefs are
        // resolved as siblings of files.
        deleteContents(new File(context.getFilesDir().getParent(), "databases"));
    }

    /**
     * 清除文件 (/data/data/<pkg>/files)
     */
    public static void clearFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /**
     * 清除SharedPreferences (/data/data/<pkg>/shared_prefs)
     */
    public static void clearSharedPreferences(Context context) {
        // Only the files go; SharedPreferences already loaded in this process keep their values in
        // memory.
        deleteContents(new File(context.getFilesDir().getParent(), "shared_prefs"));
    }

    /**
     * 清除指定目录下的内容
     */
    public static void clearDirectory(String path) {
        // A null path makes new File throw NullPointerException; a missing folder does nothing.
        deleteContents(new File(path));
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a non-empty folder; delete's
            // result is ignored, so a file that cannot be removed stays without any report.
            deleteContents(file);
            file.delete();
        }
    }
}
