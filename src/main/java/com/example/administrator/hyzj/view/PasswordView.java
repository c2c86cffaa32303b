package com.example.administrator.hyzj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.listener.Task;
import com.example.administrator.hyzj.utils.UiUtils;

/**
 * 支付密码输入框: a close icon and title, six digit boxes, a "forgot password" link and a numeric
 * keypad, all built in code. When the sixth digit is typed the finish task runs.
 */
public class PasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    private StringBuilder password = new StringBuilder();
    private TextView[] boxes = new TextView[LENGTH];
    private ImageView cancelImageView;
    private TextView forgetTextView;
    private Task onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = UiUtils.dpToPx(context, 12);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        cancelImageView = new ImageView(context);
        cancelImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        header.addView(cancelImageView, new LayoutParams(UiUtils.dpToPx(context, 32), UiUtils.dpToPx(context, 32)));
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            boxes[i] = new TextView(context);
            boxes[i].setBackground(border);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setTextColor(Color.BLACK);
            boxRow.addView(boxes[i], new LayoutParams(0, UiUtils.dpToPx(context, 44), 1));
        }
        addView(boxRow);

        forgetTextView = new TextView(context);
        forgetTextView.setText("忘记密码？");
        forgetTextView.setTextColor(Color.BLUE);
        forgetTextView.setGravity(Gravity.RIGHT);
        forgetTextView.setPadding(pad, 0, pad, pad);
        addView(forgetTextView);

        // 数字键盘: 1-9, then an empty key, 0 and delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout keyRow = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                keyRow = new LinearLayout(context);
                addView(keyRow);
            }
            final String key = keys[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTextSize(22);
            keyView.setTextColor(Color.BLACK);
            keyView.setGravity(Gravity.CENTER);
            keyView.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            LayoutParams params = new LayoutParams(0, UiUtils.dpToPx(context, 52), 1);
            params.setMargins(1, 1, 1, 1);
            keyRow.addView(keyView, params);
        }
    }

    private void onKey(String key) {
        if (key.equals("删除")) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (key.length() > 0 && password.length() < LENGTH) {
            password.append(key);
        } else {
            return;
        }
        // A dot in each box that holds a digit.
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        if (!key.equals("删除") && password.length() == LENGTH && onFinishInput != null) {
            onFinishInput.execute();
        }
    }

    /**
     * The task runs when all six digits are entered.
     */
    public void setOnFinishInput(Task task) {
        this.onFinishInput = task;
    }

    /**
     * 最终输入的密码
     */
    public String getStrPassword() {
        return password.toString();
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }
}
