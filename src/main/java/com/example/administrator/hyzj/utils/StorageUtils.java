/*
 * File-system helpers for cache and picture files. Cache entries are found by a name derived from
 * a media path, first under external storage and then under the app's internal files directory.
 * Bitmaps are saved as JPEG under a fixed pictures folder and announced to the media scanner. Also
 * reports whether external storage is mounted and how many bytes are free there and on the data
 * partition.
 */
package com.example.administrator.hyzj.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.example.administrator.hyzj.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {
    /**
     * Evaluated once when the class loads; later mounting or unmounting does not change it.
     */
    private static final String storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ?
            Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    private static final String savePicDir = storageRoot + "/yiluxue/savePic";

    /**
     * The cache name is the last path segment with its extension swapped for ".txt", e.g.
     * "a/b/video.mp4" becomes "video.txt"; a last segment with no '.' is taken whole, so "a.b/video"
     * becomes "video.txt".
     */
    public static String cacheFileName(String fname) {
        return fname.substring(fname.lastIndexOf("/") + 1, fname.lastIndexOf(".") > fname.lastIndexOf("/") ? fname.lastIndexOf(".") : fname.length()) + ".txt";
    }

    /**
     * 检查缓存文件
     */
    public static boolean hasCacheFile(String fname) {
        // The root ends in "/." so the cache name gets a leading dot. For example, "a/b/video.mp4"
        // is looked for as ".yiluxue/.video.txt".
        String root = Environment.getExternalStorageDirectory() + "/.yiluxue/.";
        String root_in = MyApplication.getInstance().getFilesDir() + "/.yiluxue/.";
        String filename = cacheFileName(fname);
        String pth = root + filename;
        String in_pth = root_in + filename;
        File cache = new File(pth);
        File cache_in = new File(in_pth);
        return cache.exists() || cache_in.exists();
    }

    /**
     * 获得缓存文件
     */
    public static String getCacheFilePath(String fname) {
        String root = Environment.getExternalStorageDirectory() + "/.yiluxue/.";
        String root_in = MyApplication.getInstance().getFilesDir() + "/.yiluxue/.";
        String filename = cacheFileName(fname);
        String pth = root + filename;
        String in_pth = root_in + filename;
        File cache = new File(pth);
        File cache_in = new File(in_pth);
        // The external copy wins when both exist; null means neither exists.
        if (cache.exists()) {
            return pth;
        } else {
            if (cache_in.exists()) {
                return in_pth;
            } else {
                return null;
            }
        }

    }

    /**
     * 确定外部存储是否被挂载
     *
     * @return true if external storage is mounted; false if not.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储器可用空间
     */
    public static long getExternalAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are held as long before multiplying, so large volumes do not
        // overflow int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取机身内存可用空间
     */
    public static long getDataAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 删除一个缓存文件
     *
     * @return 是否成功
     */
    public static boolean deleteCacheFile(String filePath) {
        boolean deleted = false;
        // Deletes only the path getCacheFilePath chooses, so when both copies exist the internal
        // one remains. Returns false if none exists or the delete fails.
        String path = getCacheFilePath(filePath);
        if (path != null) {
            File f = new File(path);

            if (f.isFile() && f.exists()) {
                deleted = f.delete();
            }
        }
        return deleted;
    }

    /**
     * 将bitmap保存到相册
     */
    public static void saveBitmap(Bitmap bitmap, String fname, String path2, Context context) throws IOException {
        // path2 is appended directly, so it needs a leading "/"; for example, "/avatar" gives
        // ".../yiluxue/savePic/avatar".
        String path = savePicDir + path2;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(path, fname);
        if (!f.exists()) {
            f.createNewFile();
        }
        // FileOutputStream truncates an existing file, so a picture with the same name is
        // overwritten. JPEG quality is 80.
        final BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(f));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.flush();
        fos.close();
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the media scanner to index the new file so it appears in the gallery.
        intent.setData(Uri.fromFile(f));
        context.sendBroadcast(intent);
    }
}
