/*
 * Shows a splash layout with a transparent status bar, then after a fixed delay chooses the next
 * screen. A "0" stored under "infrist" routes to the home screen when NetworkUtils reports -1, and
 * to the login screen otherwise. Any other value, including a missing one, opens the guide screen
 * with a fade transition.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity2 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        makeStatusBarTransparent(this);
        prepareData();
        scheduleJump();

    }

    private void prepareData() {
    }

    private void scheduleJump() {

        // The task runs on the Timer's own background thread after 3000 milliseconds, not on the
        // UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // A missing preference reads as an empty string, so on a first launch this takes
                // the guide branch.
                if (prefs.getString("infrist","").equals("0")){//不是第一次进入时，
                    //判断是否连接网络，如果连接网络则登录验证，否则跳转到首页
                    if (NetworkUtils.getNetworkType(SplashActivity.this) == -1) {
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        navigator.startActivityWithTransition(SplashActivity.this, intent, false);

                    }else {
                        Intent intent = new Intent(SplashActivity.this, LogInActivity.class);
                        navigator.startActivityWithTransition(SplashActivity.this, intent, false);

                    }
                }else {

                    Intent intent = new Intent(SplashActivity.this, GuiderActivity.class);

                    navigator.startActivityWithTransition(SplashActivity.this, intent, false);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }




            }
        }, 3000);

    }
}
