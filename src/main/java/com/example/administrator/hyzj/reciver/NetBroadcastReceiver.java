/*
 * Relays connectivity-change broadcasts to up to three listeners: the current BaseActivity2
 * screen, BaseActivity's registered listener and the running MyService instance. Each listener is
 * given the network type that NetworkUtils reports.
 */
package com.example.administrator.hyzj.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.ui.BaseActivity2;
import com.example.administrator.hyzj.ui.MyService;
import com.example.administrator.hyzj.utils.NetworkUtils;

/**
 * 网络状态广播接收者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 网络接口状态改变监听接口.
	 */
	public interface NetworkChangeListener {
		void onNetworkChanged(int netType);
	}

	/**
	 * Values captured at construction can be stale, so onReceive reads all three static references
	 * again before it notifies anyone.
	 */
	public NetworkChangeListener activityListener = BaseActivity2.currentActivity;
	public NetworkChangeListener baseListener = BaseActivity.networkListener;
	public NetworkChangeListener serviceListener = MyService.instance;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 注册一次的接收者：取收到广播时的监听者
			activityListener = BaseActivity2.currentActivity;
			baseListener = BaseActivity.networkListener;
			serviceListener = MyService.instance;
			// The network type is computed once and the same value is passed to each non-null
			// listener; a null listener is skipped.
			int netType = NetworkUtils.getNetworkType(context);
			if (activityListener != null) {
				// 当前活动页面
				activityListener.onNetworkChanged(netType);
			}
			if (baseListener != null) {
				baseListener.onNetworkChanged(netType);
			}
			if (serviceListener != null) {
				// 服务类
				serviceListener.onNetworkChanged(netType);
			}
		}
	}
}
