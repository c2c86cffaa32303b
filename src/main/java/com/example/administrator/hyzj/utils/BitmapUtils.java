/*
 * Static helpers that reshape, re-encode and download Android Bitmaps. The shaping methods paint a
 * mask onto a new ARGB_8888 bitmap and draw the source through PorterDuff SRC_IN, so pixels
 * outside the mask stay transparent. The encoders write through a ByteArrayOutputStream, and
 * loadBitmapFromUrl reads over HttpURLConnection. None of them recycles its input.
 */
package com.example.administrator.hyzj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    /**
     * 转成圆形图片 (the largest centred circle)
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Only the pixels inside the circle drawn above keep the source image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The square side is the shorter edge: a 200x120 input gives size 120 and an x offset of
        // (120-200)/2 = -40, so 40 pixels are cut from each side and the image stays centred.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * 圆角图片
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 缩放到指定宽高 (pixels)
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        // The casts truncate, so 99.9 becomes 99; filtering is on, and the aspect ratio holds only
        // if the caller passes matching sizes.
        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
    }

    /**
     * 质量压缩: lowers the JPEG quality until the image is at most 100 KB (or the quality is 10).
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // size/1024 is integer division, so the loop stops once the data is under 103424 bytes;
        // from 100 it tries 90, 80 and so on, at most nine re-encodes, and stops at 10 even if
        // still larger.
        while (baos.size() / 1024 > 100 && quality > 10) {
            // Without reset, the next encoding would be appended to the last, the size would only
            // grow, and the decode below would read the first image.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        // Decoding restores full pixel size in memory; only the encoded size shrank, and JPEG has
        // dropped any transparency.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Bitmap转字节数组 (PNG)
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 从网络下载图片. It blocks, so call it off the main thread; gives null when the download fails.
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream also returns null when the bytes are not a decodable image, so null
            // does not always mean a network failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
