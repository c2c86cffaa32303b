/*
 * Runs video downloads in a background service, working through a queue of unfinished TaskList
 * rows read from the xUtils database. loadTaskList fills taskList with every row whose state is
 * not 100 and starts the head item through VideoDownloader. The downloader calls back onRequest,
 * onStarted, onProgress and onStatus, which store the cancel handle and progress and write state
 * and isDownload for the head row. A status of 100 moves on to the next item or reloads the queue.
 * Network changes arrive through onNetworkChanged: losing the network or switching to mobile
 * cancels the current request, and Wi-Fi starts the head item again.
 */
package com.example.administrator.hyzj.ui;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.listener.DownloadListener;
import com.example.administrator.hyzj.reciver.NetBroadcastReceiver;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.example.administrator.hyzj.utils.VideoDownloader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 描述：下载需要放到一个服务里面来做，不然界面销毁后，执行下载操作的类也就销毁了
 */
public class MyService extends Service implements DownloadListener, NetBroadcastReceiver.NetworkChangeListener {

    private final IBinder binder = new LocalBinder();

    //下载文件的地址
    private String currentUrl = "http://video.courses.example/o_1as459e7nadk14pb1sbugk31rp9.mp4";

    /**
     * Percent from 0 to 100 for the current download, worked out in onProgress.
     */
    public int progress=0;

    public long totalBytes;

    public long downloadedBytes;

    /**
     * Cancel handle for the running download. It is used when the network changes, on unbind and
     * on destroy.
     */
    public Callback.Cancelable downloadCallback;

    /**
     * Set to this service in onCreate and exposed statically as a NetworkChangeListener.
     */
    public static NetBroadcastReceiver.NetworkChangeListener instance;

    /**
     * 记录网络类型：1是无线网，0是移动网络，-1是无网络
     */
    private int networkType;

    /**
     * Download queue; index 0 is always the item being downloaded, and each callback updates the
     * database row for taskList.get(0).
     */
    private List<TaskList> taskList;

    private DbManager dbManager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onProgress(long total, long current) {
        totalBytes = total;
        downloadedBytes = current;
        // Multiplies before dividing so integer division keeps precision; for example, 500 of 2000
        // bytes gives 25.
        progress = (int) (current * 100 / total);
        LogUtils.logInfo(this, "*****Sprogress***" + progress);
    }

    @Override
    public void onRequest(Callback.Cancelable cancelable) {
        downloadCallback = cancelable;
    }

    @Override
    public void onStatus(int state) {
        //100是下载完成
        try {
            // Every status report writes the new state to the head row, matched by videoId, and
            // clears its isDownload flag.
            int rows = dbManager.update(TaskList.class, WhereBuilder.b("videoId", "=", taskList.get(0).videoId),
                    new KeyValue("state", state),
                    new KeyValue("isDownload", false));
            LogUtils.logInfo(this,"*****修改数据库内容****"+rows);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (state == 100) {
            //下载完成删除第一个,再次从数据库中查找去开启下一个第二个的下载
            LogUtils.logInfo(this,"******state***100***myService**"+taskList.size());
            // The finished head is removed. An empty queue is rebuilt from the database, which
            // picks up any other unfinished rows; otherwise the next item starts.
            taskList.remove(0);
            LogUtils.logInfo(this,"******state***100***myService**"+taskList.size());
            if (taskList.size()==0){
                loadTaskList();
            }else {
                checkNetworkAndDownload();
            }
        }
    }

    @Override
    public void onStarted() {
        try {//设置当前下载文件的状态为：正在下载
            // Marks the head row as downloading once the downloader reports that it has started.
            int rows = dbManager.update(TaskList.class, WhereBuilder.b("videoId", "=", taskList.get(0).videoId),new KeyValue("isDownload",true));
            LogUtils.logInfo(this,"*****设置正在下载状态***"+rows);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    //绑定时用来获取服务实例
    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }


    /**
     * 当界面建立运行的时候来判断当前有没有网络，已经开启下载
     * 没有网络提示需要打开网络
     * 有网络就开启下载
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any loading, so onNetworkChanged is reachable through the static field while
        // this service exists.
        instance = this;
        taskList = new ArrayList<>();
        // The database must be opened before loadTaskList, which queries it.
        dbManager = x.getDb(((MyApplication)getApplication()).getDbConfig());//获取数据库
        refreshNetworkState();
        loadTaskList();
    }


    /**
     * 更新网络状态的值，并返回网络状态的值
     */
    public boolean refreshNetworkState(){
        networkType = NetworkUtils.getNetworkType(this);
        return isNetworkAvailable();
    }

    @Override
    public void onNetworkChanged(int networkType) {
        this.networkType = networkType;
        isNetworkAvailable();
        if (networkType == -1) {
            UiUtils.showCustomToast(this, "网络断开连接");
            if (downloadCallback != null) {
                downloadCallback.cancel();
            }
        } else if (networkType == 0) {
            UiUtils.showCustomToast(this, "连接移动网络");
            // On mobile data, the current request is cancelled only if it is not already
            // cancelled.
            if (downloadCallback != null && !downloadCallback.isCancelled()) {
                if (downloadCallback != null) {
                    downloadCallback.cancel();
                }
            }
        } else if (networkType == 1) {
            UiUtils.showCustomToast(this, "连接无线网");
            // Wi-Fi restarts the head item. startDownload returns at once when the queue is empty.
            startDownload();
        }
    }


    /**
     * 判断当前网络是否连接
     */
    public boolean isNetworkAvailable() {
        // Values 1 (Wi-Fi) and 0 (mobile) count as connected; -1 and any other value return false.
        if (networkType == 1 || networkType == 0) {
            return true;
        }
        if (networkType == -1) {

        }
        return false;
    }


    /**
     * 网络状态的改变需要重新来决策下载，主要是针对网络的断开状态
     */
    private void checkNetworkAndDownload() {
        // Reads the current network type fresh instead of using the stored field.
        int networkType = NetworkUtils.getNetworkType(this);
        if (networkType == -1) {
            UiUtils.showToastTimed(this, "请您连接网络");
        } else if (networkType == 0) {
            startDownload();
        } else if (networkType == 1) {
            startDownload();
        }
    }


    /**
     * 启动下载请求
     */
    public void startDownload() {
        if (taskList.size()==0){
            return ;
        }
        // The row's videoId is what the downloader is given as the download address.
        currentUrl = taskList.get(0).videoId;
        LogUtils.logInfo(this, "******servicedownload***" + currentUrl);
        VideoDownloader.getInstance(this, this).download(currentUrl);
    }


    /**
     * 当界面建立时候,从数据库读取数据，把没有下载完成的文件的信息保存到List集合中
     */
    public void loadTaskList() {
        taskList.clear();
        try {
            //找到为完成和正在下载的文件，开始下载
            List<TaskList> tasks = dbManager.findAll(TaskList.class);
            if (tasks != null) {
                for (int i = 0; i < tasks.size(); i++) {
                    TaskList task = tasks.get(i);
                    // Rows with state 100 are finished and skipped; all other rows are queued in
                    // the order the database returns them.
                    if (task.state != 100) {
                        taskList.add(task);
                        LogUtils.logInfo(this, "*****service***url***" + task.videoId+"*****"+tasks.size());
                    }
                }
                if (taskList.size()!=0){
                    checkNetworkAndDownload();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(this, "*****service*destroy***");
        if (downloadCallback != null) {
            downloadCallback.cancel();
        }
    }


    /**
     * 解除绑定调用的方法
     */
    @Override
    public void unbindService(ServiceConnection name) {
        super.unbindService(name);
        if (downloadCallback != null) {
            downloadCallback.cancel();
        }
        LogUtils.logInfo(this, "*****service*unbindService***");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(this,"**onStartCommand***");
        // Each start command rebuilds the queue from the database and may restart the head
        // download.
        loadTaskList();
        return super.onStartCommand(intent, flags, startId);
    }

}
