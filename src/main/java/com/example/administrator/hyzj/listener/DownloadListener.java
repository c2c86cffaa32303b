package com.example.administrator.hyzj.listener;

import org.xutils.common.Callback;

/**
 * Reports download progress, the cancelable request, the start and the final status.
 */
public interface DownloadListener {
	/**
	 * current is how much is done so far out of total.
	 */
	void onProgress(long total, long current);

	void onRequest(Callback.Cancelable request);

	void onStarted();

	void onStatus(int status);
}
