package com.example.administrator.hyzj.listener;

/**
 * Callback through which the update service reports its download progress, in percent.
 */
public interface NetworkListener {
	void onNetworkStateChanged(int progress);

}
