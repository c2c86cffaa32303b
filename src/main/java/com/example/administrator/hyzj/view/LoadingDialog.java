package com.example.administrator.hyzj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.hyzj.utils.UiUtils;

/**
 * 加载中对话框: a spinner with an optional message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = UiUtils.dpToPx(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog and shows it. A dialog needs an activity's window: for any other context,
     * or an activity that is finishing, it is returned without being shown.
     */
    public static LoadingDialog show(Context context, String msg) {
        LoadingDialog dialog = new LoadingDialog(context, msg);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
