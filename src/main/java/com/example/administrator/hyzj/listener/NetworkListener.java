package com.example.administrator.hyzj.listener;

/**
 * Callback carrying a new network type.
 */
public interface NetworkListener {
	void onNetworkStateChanged(int networktype);

}
