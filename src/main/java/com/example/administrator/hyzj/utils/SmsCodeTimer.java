/*
 * Countdown with two display modes chosen by constructor. Button mode disables the button and
 * counts down seconds for 60 s in 1 s steps, then re-enables it. Text mode shows the remaining
 * time through DateFormatter and calls the StateListener when time runs out. Nothing happens until
 * start() is called.
 */
package com.example.administrator.hyzj.utils;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.hyzj.listener.StateListener;

/**
 * Description: 短信倒计时
 */
public class SmsCodeTimer extends CountDownTimer {
    private TextView timerText;
    private StateListener callback;
    private Button button;

    public SmsCodeTimer(long millisInFuture, long countDownInterval, TextView timerText, StateListener callback) {
        super(millisInFuture, countDownInterval);
        this.timerText = timerText;
        this.callback = callback;
    }

    public SmsCodeTimer(Button button) {
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            // Integer division truncates, so 59400 ms left shows "59".
            long m = millisUntilFinished / 1000;
            button.setText(m + "秒后发送");
        } else if (timerText != null) {
            String str = DateFormatter.format(millisUntilFinished, "HH:mm:ss");
            timerText.setText("剩余时间：" + str);
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setEnabled(true);
            button.setText("重新发送");
        } else {
            callback.onStateStart();
        }
    }
}
