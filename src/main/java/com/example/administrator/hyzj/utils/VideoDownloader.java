/*
 * Downloads a video over HTTP into local storage with xUtils and reports progress through a
 * listener. getInstance returns one shared instance and rebinds its context and listener on each
 * call. download stops at a toast if the video is already cached. Otherwise a worker thread reads
 * the remote content length and posts a message to the handler, which picks a storage root with
 * enough free space, builds savePath and calls startRequest to run a resumable GET. The url,
 * fileSize, savePath and progress fields carry state between these steps, so one instance serves
 * one download at a time.
 */
package com.example.administrator.hyzj.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.administrator.hyzj.listener.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 类描述：视频下载，适用于x.utils库+单例+安全的懒汉式
 */
public class VideoDownloader {
    public static int activeTasks = 0;
    public Callback.Cancelable downloadCallback;
    private DownloadListener listener;
    private static VideoDownloader instance = null;
    private Context context;
    private int progress = 0;//视频下载进度
    private Thread workerThread;
    private long fileSize;//目标文件大小
    private String url;
    private String savePath = "";

    private VideoDownloader(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 获取唯一实例
     */
    public static VideoDownloader getInstance(Context context, DownloadListener listener) {
        // The instance is created only on the first call, and later calls reuse it whatever
        // arguments they pass.
        if (instance == null) {
            synchronized (VideoDownloader.class) {
                if (instance == null) {
                    instance = new VideoDownloader(context, listener);
                }
            }
        }
        // Each call replaces the context and listener, so callbacks from a download already
        // running go to the latest caller.
        instance.context = context;
        instance.listener = listener;
        return instance;
    }

    /**
     * 文件下载
     */
    public void download(String url) {
        this.url = url;
        // A cached video starts no thread and fires no listener callbacks.
        if (StorageUtils.hasCacheFile(url)) {//手机里已经下载的视频
            Toast.makeText(context, "手机已经下载了该视频", Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(context, "***您手机已经下载了该视频***");
        } else {
            // The size lookup opens a network connection, so it runs on a worker thread, and the
            // rest is handed back through the handler with an empty message whose code
            // handleMessage ignores.
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    fileSize = fetchFileSize();
                    handler.sendEmptyMessage(0);
                }
            });
            workerThread.start();
        }
    }

    //获取远程服务器上需要下载的文件的大小（单位Byte）
    private long fetchFileSize() {
        // Stays 0 if opening the connection throws.
        long fileSize = 0;
        try {
            URL url = new URL(VideoDownloader.this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // getContentLength returns -1 when the server sends no length, and both -1 and 0 pass
            // every free-space check in the handler.
            fileSize = conn.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * create Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //考虑优先存储到外部存储设备
            String phoneCacheRoot;
            // External storage wins when it is mounted and has room. For example, a 50 MB file
            // with 20 MB free externally and 100 MB free in data goes to the app's files
            // directory.
            if (StorageUtils.isExternalStorageMounted() &&
                    (fileSize < StorageUtils.getExternalAvailableSize())) {
                phoneCacheRoot = Environment.getExternalStorageDirectory()
                        .getPath();
            } else {
                if (fileSize < StorageUtils.getDataAvailableSize()) {
                    phoneCacheRoot = context.getFilesDir() //应用自己的内部存储，系统data目录应用不可写
                            .getPath();
                } else {//手机内存不足
                    Toast.makeText(context, "您的手机内存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The file name is appended right after the trailing dot, giving a hidden file such as
            // root/.yiluxue/.name.
            String saveDir = phoneCacheRoot + "/.yiluxue/.";
            String mCacheFileName = StorageUtils.cacheFileName(url);
            savePath = saveDir + mCacheFileName;
            File file = new File(saveDir);
            if (!file.exists()) {
                // mkdir creates only the last directory level, and its result is only logged, so
                // the request starts even if the directory could not be made.
                boolean isNoProhibited = file.mkdir();
                LogUtils.logInfo("main", "*****mkdir = " + isNoProhibited);
            }
            startRequest();
        }
    };

    @SuppressWarnings("deprecation")
    public void startRequest() {
        RequestParams params = new RequestParams(url);
        // 设置断点续传
        params.setSaveFilePath(savePath);
        // Auto-resume continues a partial file, and with auto-rename off the download stays at
        // savePath.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setExecutor(
                new org.xutils.common.task.PriorityExecutor(3, true));
        params.setCancelFast(true);
        LogUtils.logInfo(context, "*******dowmloadPath222***" + savePath);
        downloadCallback = x.http().get(params,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {
                        LogUtils.logInfo(context, "*******onWaiting***");
                    }

                    @Override
                    public void onStarted() {
                        LogUtils.logInfo(context, "*******onStarted***");
                        listener.onStarted();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Multiplying before dividing keeps the percentage from truncating to 0,
                        // so 2500 of 10000 bytes gives 25.
                        progress = (int) (current * 100 / total);
                        listener.onProgress(total, current);
                    }

                    @Override
                    public void onSuccess(File result) {
                        LogUtils.logInfo(context, "*******onSuccess***" + result.getPath());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            String errorMsg = httpEx.getMessage();
                            // 获取URL返回的错误内容
                            String errorResult = httpEx.getResult();
                            LogUtils.logError(context, "onError: errorMsg = " + errorMsg + "errorResult= " + errorResult);
                        } else { // 其它错误
                            String errorMsg = ex.getMessage();
                            String errorResult = ex.toString();
                            LogUtils.logError(context, "onError: errorMsg = " + errorMsg + "errorResult= " + errorResult);
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtils.logInfo(context, "*******onCancelled***");
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.logInfo(context, "*******onFinished***");
                        // Reports the last percentage whether the request succeeded, failed or was
                        // cancelled.
                        listener.onStatus(progress);
                    }
                });
        // The listener gets the cancelable handle as soon as the request is queued, before any
        // callback fires.
        listener.onRequest(downloadCallback);
    }

}
