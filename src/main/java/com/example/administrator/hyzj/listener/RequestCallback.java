/*
 * Base xUtils request callback that logs each outcome and hides the shared loading indicator on
 * success, error and cancellation, while onFinished only logs. An override of onSuccess, onError
 * or onCancelled that skips super leaves the indicator as it was.
 */
package com.example.administrator.hyzj.listener;

import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class RequestCallback<T> implements Callback.CommonCallback<T> {

    private static final String TAG = RequestCallback.class.getSimpleName();

    @Override
    public void onSuccess(T result) {
        LogUtils.logInfo( TAG, "********sucess***" );
        UiUtils.hideLoading();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // An HttpException also carries the server's response body through getResult, which is
        // logged with the message; other throwables log their toString instead.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            String errorMsg = httpEx.getMessage();
            String errorResult = httpEx.getResult();
            LogUtils.logError( TAG, "onError: " + "errorMsg = " + errorMsg + "errorResult= " + errorResult );
        } else { // 其他错误
            String errorMsg = ex.getMessage();
            String errorResult = ex.toString();
            LogUtils.logError( TAG, "onError: " + "errorMsg = " + errorMsg + "errorResult= " + errorResult );
        }
        UiUtils.hideLoading();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        UiUtils.hideLoading();
    }

    @Override
    public void onFinished() {
        LogUtils.logInfo( TAG, "onFinished: 请求数据结束" );
    }
}
