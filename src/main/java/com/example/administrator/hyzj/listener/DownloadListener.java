package com.example.administrator.hyzj.listener;

import org.xutils.common.Callback;

/**
 * Reports download progress, failure, completion and status codes.
 */
public interface DownloadListener {
	/**
	 * current is how much is done so far out of count.
	 */
	void onProgress(long current, long count);

	void onError(Callback.Cancelable error);

	void onFinished();

	void onStatus(int status);
}
