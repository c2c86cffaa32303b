package com.example.administrator.hyzj.utils;

import android.content.Context;
import android.util.Log;

/**
 * Description: 日志打印工具类
 */
public class LogUtils {

    /**
     * 得到打印类的名称
     *
     * @param cls 需要打印的类
     * @return 得到打印类的名称
     */
    public static String getClassName(Context cls) {
        // The tag is the canonical name of the context's runtime class, not of the caller.
        return cls.getClass().getCanonicalName();
    }


    /**
     * 非错误的日志打印
     *
     * @param cls 需要打印的类
     * @param log 需要打印的日志
     */
    public static void logInfo(Context cls, String log) {
        // The "***" prefix lets these messages be filtered from other log output.
        Log.i(getClassName(cls), "***" + log);
    }

    /**
     * 错误的日志打印
     *
     * @param cls 需要打印的类
     * @param log 需要打印的日志
     */
    public static void logError(Context cls, String log) {
        Log.e(getClassName(cls), "***" + log);
    }

    /**
     * 非错误的日志打印
     *
     * @param log 需要打印的日志
     */
    public static void logInfo(String className, String log) {
        Log.i(className, "***" + log);
    }

    /**
     * 错误的日志打印
     *
     * @param log 需要打印的日志
     */
    public static void logError(String className, String log) {
        Log.e(className, "***" + log);
    }
}
