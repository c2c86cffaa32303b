/*
 * Runs a photo flow across three activity results. openCamera or openGallery stores the callback,
 * options and host activity in the shared singleton and launches request 10000 or 10001.
 * onActivityResult then launches the system crop as request 10002, and the crop result becomes a
 * File and a Bitmap for the callback. Each step reads the fields the previous one left, so
 * starting a second flow before the first returns overwrites them; the host must forward every
 * result here.
 */
package com.example.administrator.hyzj.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class PhotoPicker {
    private static PhotoPicker instance;
    public PhotoCallback callback;
    public PhotoOptions options;
    private Activity activity;
    /**
     * MediaStore row created when a flow starts. The camera writes its photo here, and the crop
     * writes its output here.
     */
    private Uri imageUri;

    private PhotoPicker() {
    }

    public static PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    /**
     * The host must forward its onActivityResult here. resultCode is consulted only for the
     * camera: a cancelled shot deletes its empty media row and is not cropped. The other request
     * codes proceed whatever the outcome.
     */
    public void onActivityResult(Activity activity,
                                 Fragment fragment, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 表示是拍照返回的结果
            case 10000:

                if (resultCode != Activity.RESULT_OK) {
                    activity.getContentResolver().delete(imageUri, null, null);
                    break;
                }
                if (fragment != null) {
                    // Passing the fragment makes the crop result arrive at the fragment's
                    // onActivityResult instead of the activity's. A null fragment makes the same
                    // call as the else branch.
                    startCrop(activity, fragment, imageUri);
                } else {
                    startCrop(activity, null, imageUri);
                }
                break;
            // 表示是选择图库返回的结果
            case 10001:
                // A cancelled pick returns no Intent, so nothing further happens. Otherwise
                // data.getData() is the chosen image's content Uri.
                if (data != null) {
                    if (fragment != null) {
                        startCrop(activity, fragment, data.getData());
                    } else {
                        startCrop(activity, null, data.getData());
                    }
                }
                break;
            // 表示是裁剪返回的结果
            case 10002:
                if (data != null) {
                    handleResult(data);
                }
                break;
        }
    }

    /**
     * 打开照相机
     */
    public void openCamera(Activity activity,
                           Fragment fragment, PhotoCallback callback, PhotoOptions options) {
        if (activity != null) {
            this.callback = callback;
            if (options != null) {
                this.options = options;
            } else {
                this.options = new PhotoOptions();
            }
            this.activity = activity;
            Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty row in external image storage, passed as EXTRA_OUTPUT so the camera writes
            // the full-size photo there instead of returning a thumbnail.
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (fragment != null) {
                fragment.startActivityForResult(it, 10000);
            } else {
                activity.startActivityForResult(it, 10000);
            }
        }
    }

    /**
     * 打开图库
     */
    public void openGallery(Activity activity,
                            Fragment fragment, PhotoCallback callback, PhotoOptions options) {
        if (activity != null) {
            this.callback = callback;
            if (options != null) {
                this.options = options;
            } else {
                this.options = new PhotoOptions();
            }
            this.activity = activity;
            ContentValues values = new ContentValues();
            // The gallery path also creates a row, because startCrop directs the crop output to
            // imageUri.
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent in = new Intent(Intent.ACTION_PICK);
            in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            if (fragment != null) {
                fragment.startActivityForResult(in, 10001);
            } else {
                activity.startActivityForResult(in, 10001);
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void startCrop(Activity activity, Fragment fragment, Uri uri) {
        try {
            PhotoOptions options = this.options;
            // 调用系统的裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*"); // crop=true 有这句才能出来最后的裁剪页面.
            intent.putExtra("crop", true);
            // 1:1 is used only when both aspects are -1. If just one is -1, both values are passed
            // through as set.
            if (options.aspectX == -1 && options.aspectY == -1) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            } else {
                intent.putExtra("aspectX", options.aspectX);
                intent.putExtra("aspectY", options.aspectY);
            }

            // -1 means a 150 px default per axis. For example, outputX 300 with outputY -1 gives a
            // 300x150 crop.
            if (options.outputX == -1) {
                intent.putExtra("outputX", 150);
            } else {
                intent.putExtra("outputX", options.outputX);
            }
            if (options.outputY == -1) {
                intent.putExtra("outputY", 150);
            } else {
                intent.putExtra("outputY", options.outputY);
            }

            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // 将裁剪的结果保存到指定uri，如果没有这句，则不能保存裁剪的图片
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The inverse of returnData. When returnData is true, the crop writes only to imageUri
            // and handleResult reads the file back. When false, the cropped bitmap comes back in
            // the result's "data" extra.
            intent.putExtra("return-data", options.returnData ? false : true);
            if (fragment != null) {
                fragment.startActivityForResult(intent, 10002);
            } else {
                activity.startActivityForResult(intent, 10002);
            }
        } catch (Exception e) {
            // Any failure to build or launch the crop, such as no app handling the crop action, is
            // printed and swallowed, and the callback is not called.
            e.printStackTrace();
        }

    }

    /**
     * Calls onFile before onBitmap, each possibly null. With returnData, the file path is read
     * from imageUri's MediaStore DATA column and the whole file is decoded. Otherwise the file
     * stays null and the bitmap is the "data" extra, if present.
     */
    private void handleResult(Intent data) {
        if (callback != null) {
            File file = null;
            Bitmap bitmap = null;
            if (options.returnData) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualImageCursor = activity.getContentResolver().query(imageUri, proj, null, null, null);
                actualImageCursor.moveToFirst();
                String img_path = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
                actualImageCursor.close();
                file = new File(img_path);
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    bitmap = extras.getParcelable("data");
                }
            }
            callback.onFile(file);
            callback.onBitmap(bitmap);
        }
    }

    public interface PhotoCallback {
        void onBitmap(Bitmap bitmap);

        void onFile(File file);
    }

    /**
     * Fields left at -1 select the defaults applied in startCrop. A null options argument gets a
     * fresh instance with these values.
     */
    public static class PhotoOptions {
        /**
         * 文件名称
         */
        public String fileName = "yiluxue.jpeg";
        /**
         * 截图输出的X轴
         */
        public int outputX = -1;
        /**
         * 截图输出的Y轴
         */
        public int outputY = -1;
        /**
         * 裁剪的X轴
         */
        public int aspectX = -1;
        /**
         * 裁剪的Y轴
         */
        public int aspectY = -1;

        /**
         * 返回是否被截图后的文件 如果为true，返回file，如果为false，则只是返回bitmap。
         * 默认是false
         */
        public boolean returnData = false;
    }
}
