/*
 * Measures the total byte count of a directory tree and turns a byte count into short text with
 * two decimals and a unit.
 */
package com.example.administrator.hyzj.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 类描述：获取文件大小
 */
public class FileSizeUtil {

    /**
     * 计算文件夹的大小
     */
    public static long getDirectorySize(File dir) {
        // Recurses into each subdirectory, adding the directory entry's own length() as well as
        // its contents; a null or non-directory argument gives 0.
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            File[] subFiles = dir.listFiles();
            for (File file : subFiles) {
                if (file.isFile()) {
                    // 累加文件的size
                    size = size + file.length();
                } else if (file.isDirectory()) {
                    // 累加文件夹的size
                    // 累加子目录的size
                    size = size + file.length() + getDirectorySize(file);
                }
            }
        }
        return size;
    }

    /**
     * 将文件大小以G、MB、KB、B的格式显示
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Thresholds are powers of 1024; e.g. 1536 gives 1.5, shown as "1.50KB", and 3221225472
        // gives "3.00G".
        if (size < 1024) {
            // 字节
            return df.format((double) size) + "B";
        }
        if (size < 1048576) {
            // 千字节
            return df.format((double) size / 1024) + "KB";
        }
        if (size < 1073741824) {
            // 兆
            return df.format((double) size / 1048576) + "MB";
        } else {
            // G
            return df.format((double) size / 1073741824) + "G";
        }
    }


}
