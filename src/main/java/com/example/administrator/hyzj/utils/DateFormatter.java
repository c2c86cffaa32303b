package com.example.administrator.hyzj.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Class: DateFormatter
 * Description:  日期操作
 */
public class DateFormatter {

    public static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Method: format
     * Description: 毫秒数 ---> String
     *
     * @param timeInMillis 自1970年1月1日 00:00:00 GMT（格林威治时间或世界标准时间）到现在的毫秒数
     * @param pattern      格式字符串匹配模式
     * @return formatted date string
     */
    public static String format(long timeInMillis, String pattern) {
        // A new formatter on each call avoids sharing SimpleDateFormat state between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // The output is always GMT, whatever the device zone: format(0, DEFAULT_PATTERN) gives
        // "1970-01-01 00:00:00".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(timeInMillis);
    }

}
