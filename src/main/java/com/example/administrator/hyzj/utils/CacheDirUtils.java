package com.example.administrator.hyzj.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

public class CacheDirUtils {
    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDirectory(Context context) {
        // Can return null when external storage is unavailable.
        return context.getExternalCacheDir();
    }
}
