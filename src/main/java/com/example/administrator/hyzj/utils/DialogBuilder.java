/*
 * Builds and shows a custom-styled dialog around a caller-supplied layout with a title, a message,
 * two buttons and a progress bar. Setters store texts and click listeners and return the builder
 * for chaining. show then writes the texts into views looked up by fixed ids, wires the buttons
 * and sizes the window. The setters therefore take effect only when called before show, and
 * disableCancel, disableNegative, setProgress and updateMessageText do nothing until show has run.
 */
package com.example.administrator.hyzj.utils;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.hyzj.R;

public class DialogBuilder {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private Context context;
    private View contentView;

    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    private Dialog dialog;
    private TextView positiveView;
    private TextView negativeView;
    private TextView messageView;

    //进度条布局控件
    private ProgressBar progressBar;

    public DialogBuilder setPositiveListener(OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public DialogBuilder setNegativeListener(OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * @param context     上下文
     * @param contentView 布局View
     */
    public DialogBuilder(Context context, final View contentView) {
        this.context = context;
        // contentView must contain every id that show looks up, including the progress bar, or
        // show fails on a null view.
        this.contentView = contentView;
    }


    public Dialog show() {

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.addContentView(contentView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        bindText(title, R.id.view_dialog_title_tv);
        bindText(message, R.id.view_dialog_msg_tv);
        bindText(negativeText, R.id.view_dialog_negate_tv);
        bindText(positiveText, R.id.view_dialog_positive_tv);
        dialog.setCanceledOnTouchOutside(false);

        negativeView = (TextView) contentView.findViewById(R.id.view_dialog_negate_tv);
        positiveView = (TextView) contentView.findViewById(R.id.view_dialog_positive_tv);
        //添加进度条
        progressBar = (ProgressBar) contentView.findViewById(R.id.mProgressBar);
        progressBar.setMax(100);
        messageView = (TextView) contentView.findViewById(R.id.view_dialog_msg_tv);

        // Before each draw, the message is centered once it fits on one line; longer text keeps
        // the layout's own gravity.
        messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (messageView.getLineCount() == 1) {
                    messageView.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });

        // The negative button runs the listener and then dismisses; without a listener, show gives
        // it no click handler.
        if (negativeListener != null) {
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(v);
                    dialog.dismiss();
                }
            });
        }
        // The positive button only runs the listener and leaves the dialog open, so the caller
        // dismisses it.
        if (positiveListener != null) {
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(v);
                }
            });
        }

        //这里添加代码设置dialog的大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();    //得到对话框布局参数

        //这里设置宽度为屏幕宽度的0.8
        //设置后对话框窗口会按照这里设置的大小显示
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);

        // The window takes 80% of the screen width, e.g. 864 px on a screen 1080 px wide.
        dialog.getWindow().setAttributes(lp);   //重新设定对话框参数
        return dialog;
    }

    /**
     * Blocks back-key cancelling; touches outside the dialog are already ignored from show.
     */
    public void disableCancel() {
        if (null != dialog) {
            dialog.setCancelable(false);
        }
    }

    /**
     * 强制更新无取消按钮
     */
    public void disableNegative() {
        // Also shows a toast asking the user to update first, so calling it before show gives no
        // toast.
        if (null != negativeView) {
            negativeView.setClickable(false);
            negativeView.setTextColor(Color.BLACK);
            UiUtils.showCustomToast(context, "请先更新！");
        }
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 设置文件下载进度进度
     */
    public void setProgress(int p) {
        // p is a percentage, since show sets the bar's maximum to 100.
        if (progressBar != null) {
            progressBar.setProgress(p);
        }

    }

    /**
     * Text that is null, empty or only whitespace hides its view with GONE, so the layout closes
     * the gap.
     */
    private void bindText(CharSequence text, int id) {
        TextView textView = (TextView) contentView.findViewById(id);
        textView.setText(text);
        if (hasText(text)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public void updateMessageText(String text) {
        if (null != messageView) {
            messageView.setText(text);
        }
    }

    public DialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    private boolean hasText(CharSequence text) {
        return !(null == text || "".equals(text.toString().trim()));
    }
}
