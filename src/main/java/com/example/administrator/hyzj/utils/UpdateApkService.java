/*
 * Downloads a new APK through xUtils and installs it, reporting progress to a bound listener. A
 * client binds, which stores the bind Intent. It then calls bindListener on the returned
 * LocalBinder to set the progress listener, and calls updateVersion, which reads the "url" extra
 * and starts the download. On success the file goes to installApk, which runs pm install through
 * su when su works and otherwise opens the system installer. The service stops itself when the
 * download ends either way.
 */
package com.example.administrator.hyzj.utils;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.example.administrator.hyzj.listener.NetworkListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * Description: 更新服务类（用于APK在线更新）
 */
public class UpdateApkService extends Service {
    /**
     * Target file in the external storage root; it stays null when external storage is not
     * mounted.
     */
    String apkPath;
    private int progress = 0;
    private NetworkListener progressListener;
    private Intent intent;
    private String downloadUrl;
    private Callback.Cancelable downloadCallback;
    private Context context;
    //自定义IBinder类
    private final IBinder binder = new LocalBinder();

    //自定义LocalBinder类
    public class LocalBinder extends Binder {
        /**
         * Must be called before the download starts, because onLoading calls the listener without
         * a null check.
         */
        public UpdateApkService bindListener(NetworkListener listener) {
            Log.e("jl", "UpdateApkService MyBinder");
            progressListener = listener;
            return UpdateApkService.this;
        }
    }

    //重写onBind()
    @Override
    public IBinder onBind(Intent intent) {
        this.intent = intent;
        return binder;
    }

    /**
     * Requires a prior bind, since the URL comes from the Intent kept by onBind; with no "url"
     * extra, nothing is downloaded.
     */
    public void updateVersion(Context context) {
        this.context = context;
        Log.e("jl", "UpdateApkService updateVersion");
        downloadUrl = intent.getStringExtra("url");
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            apkPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/downloadsApk.apk";
        }
        if (downloadUrl != null) {
            downloadApk(downloadUrl);
        }
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 下载地址
     */
    private void downloadApk(String downloadUrl) {
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(apkPath);
        downloadCallback = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                Log.e("jl", "开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent done in whole numbers, e.g. 512000 of 2048000 bytes gives 25; the
                // multiply comes first so integer division does not round the result down to 0.
                progress = (int) (current * 100 / total);
                progressListener.onNetworkStateChanged(progress);
                Log.e("jl", "onLoading : " + progress);

            }

            @Override
            public void onSuccess(File result) {
                installApk(result);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e("jl", "UpdateApkService onError : " + arg0.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            //下载结束
            @Override
            public void onFinished() {
                Log.e("jl", "onFinished 下载结束");
                // onFinished follows success, error and cancel alike, so the service stops after
                // every download attempt.
                stopSelf();
            }
        });
    }

    /**
     * 安装下载后的apk文件
     */
    private void installApk(File saveFile) {
        // hasRootAccess and silentInstall each start their own su process; the success toast
        // appears only when the install shell exits with 0.
        if (hasRootAccess()) {
            Log.e("jl", "有root权限，静默安装");
            if (silentInstall(saveFile.getPath())) {
                UiUtils.showCustomToast(context, "版本更新成功！");
            }

        } else {
            startInstallIntent(saveFile);

        }
    }

    private void startInstallIntent(File file) {
        Intent intent = new Intent();
        // NEW_TASK is needed because a Service has no activity task to start the installer in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From Android 7.0 the file is shared through the FileProvider authority declared for this
        // app, since plain file URIs can no longer be passed to other apps; the read grant lets
        // the installer open it.
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 清单文件中配置的authorities
            data = FileProvider.getUriForFile(context, "com.example.administrator.hyzj.provider", file);
        } else {
            data = Uri.fromFile(file);
        }
        // 给目标应用一个临时授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("jl", "installAPKFile exception:%s" + e.toString());
        }
    }

    //通过root权限静默安装apk
    private boolean silentInstall(String apkPath) {
        boolean result = false;
        try {
            Process process = Runtime.getRuntime().exec("su");
            PrintWriter writer = new PrintWriter(process.getOutputStream());
            // 执行pm install命令
            writer.println("chmod 777 " + apkPath);
            writer.println("export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
            writer.println("pm install -r " + apkPath);
            // Commands go to the su shell's stdin; closing the writer ends that input, so the
            // shell exits and waitFor returns the status of its last command, pm install.
            writer.flush();
            writer.close();
            int value = process.waitFor();

            // Only exit status 0 counts as success; an I/O error or an interruption also yields
            // false.
            if (value == 0) {
                result = true;
            } else if (value == 1) {
                result = false;
            } else {
                result = false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 系统是否有root权限
     */
    public boolean hasRootAccess() {
        Process process = null;
        boolean result = false;
        PrintWriter writer = null;
        try {
            // Root is judged by whether a su shell given empty input exits with status 0.
            process = Runtime.getRuntime().exec("su");
            writer = new PrintWriter(process.getOutputStream());
            writer.flush();
            writer.close();
            int value = process.waitFor();
            if (value == 0) {
                result = true;
            } else if (value == 1) {
                result = false;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }


}
