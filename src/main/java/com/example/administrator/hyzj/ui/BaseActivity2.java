/*
 * Common base for the app's screens. On create it loads the shared preference helper, registers
 * itself as the static network-change listener and reads the current network type. The network
 * type is cached as -1, 0 or 1, which the toasts treat as disconnected, mobile and wireless, and
 * isNetworkAvailable turns it into a boolean. The class also supplies empty ResultListener
 * callbacks for subclasses to override, a fade transition on finish and Umeng session tracking on
 * resume and pause.
 */
package com.example.administrator.hyzj.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.reciver.NetBroadcastReceiver;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.PreferenceHelper;
import com.example.administrator.hyzj.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity2 extends AppCompatActivity implements ResultListener, NetBroadcastReceiver.NetworkChangeListener {


    /**
     * Static, so it holds only the most recently created screen; the onDestroy of any screen
     * clears it, not just the onDestroy of the screen stored.
     */
    public static NetBroadcastReceiver.NetworkChangeListener currentActivity;
    public ActivityStack navigator = ActivityStack.getInstance();
    private int networkState;
    /**
     * Set in onCreate, so subclasses can only read it after calling super.onCreate.
     */
    public PreferenceHelper prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceHelper.getInstance(this);
        currentActivity = this;
        refreshNetworkState();
    }

    // 取消全屏，并让窗口布局延伸到整个屏幕
    public static void makeStatusBarTransparent(Activity activity) {
        WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(winParams);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // 刷新网络状态
    public boolean refreshNetworkState() {
        // Returns true when the new type is mobile or wireless.
        this.networkState = NetworkUtils.getNetworkType(this);
        return isNetworkAvailable();
    }

    @Override
    public void onNetworkChanged(int networkState) {
        this.networkState = networkState;
        isNetworkAvailable();
        if (networkState == -1) {
            UiUtils.showCustomToast(this,"网络断开连接");
        } else if (networkState == 0) {
            UiUtils.showCustomToast(this,"连接移动网络");
        } else if (networkState == 1) {
            UiUtils.showCustomToast(this,"连接无线网");
        }
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkAvailable() {
        // Only 0 and 1 count as available; -1 and any other value give false.
        if (networkState == 1) {
            return true;
        } else if (networkState == 0) {
            return true;
        } else if (networkState == -1) {
            return false;
        }
        return false;
    }



    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Success callback; subclasses call super and then branch on the event name.
     */
    @Override
    public void onEventResult(String event, Object data) {
        // 默认请求成功
    }

    @Override
    public void onEvent(String event, Object data) {
        // 默认请求失败
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so that the analytics agent sees each visible period
        // of the screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(currentActivity != null)
            currentActivity = null;
        if(navigator!=null)
            navigator = null;
    }
}
