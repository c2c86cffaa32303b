/*
 * Application that stores itself as a static singleton and, in onCreate, initialises xUtils,
 * registers a connectivity receiver, sets up the SMS and WeChat SDKs, builds the database
 * configuration and asks for runtime permissions. Binding to MyService happens only after those
 * permissions are granted, so serviceConnection and serviceIntent remain null until then, and
 * service stays null until the binder connects. getInstance and getDbConfig return null before
 * onCreate has run.
 */
package com.example.administrator.hyzj;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;

import cn.smssdk.SMSSDK;

import com.example.administrator.hyzj.reciver.NetBroadcastReceiver;
import com.example.administrator.hyzj.ui.MyService;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.utils.UiUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.ex.DbException;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate; the process has one Application object.
     */
    private static MyApplication instance = null;
    public MyService service;
    public ServiceConnection serviceConnection;
    public Intent serviceIntent;

    private DbManager.DaoConfig dbConfig;

    public DbManager.DaoConfig getDbConfig() {
        return dbConfig;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils has to be initialised before its database or network helpers are used, so this
        // comes first.
        x.Ext.init(this);

        //网络状态监听
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //添加短信验证
        SMSSDK.initSDK(this,"YOUR_SMS_APP_KEY","YOUR_SMS_APP_SECRET");

        //微信分享平台
        WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");

        // Building the config opens nothing; the yiluxue.db file in the yiluxue folder on external
        // storage is only created when a DbManager is made from it, which needs storage
        // permission.
        dbConfig = new DbManager.DaoConfig()
                .setAllowTransaction( true )
                .setDbName( "yiluxue.db" )  //设置数据库名
                .setDbDir(new File( Environment.getExternalStorageDirectory() + "/yiluxue" ))
                .setDbVersion( 3 ) //设置数据库版本
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        db.getDatabase().enableWriteAheadLogging(); //开启WAL
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        //数据库版本更新
                        if (newVersion != oldVersion) {
                            try {
                                db.addColumn( MediarList.class,"isComplete" );
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } );

        //获取权限
        AndPermission.with(this)
                .runtime()
                .permission( Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.READ_CONTACTS)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        // Only reached on grant; on denial a toast is shown and the service is
                        // never bound here.
                        bindMyService();
                    }
                } ).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                UiUtils.showToastTimed( instance,"请开启权限！" );
            }
        } ).start();
    }

    //绑定服务
    private void bindMyService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // service is set only when the binder is this app's LocalBinder; any other binder
                // leaves it as it was.
                if (service instanceof MyService.LocalBinder)
                    MyApplication.this.service = ((MyService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        serviceIntent = new Intent( this, MyService.class );
        // BIND_AUTO_CREATE starts MyService if it is not running, and the binding is kept through
        // serviceConnection.
        bindService( serviceIntent, serviceConnection, BIND_AUTO_CREATE );
    }
}
