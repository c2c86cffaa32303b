package com.example.administrator.hyzj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener after each scroll whether it has reached the bottom.
 */
public class MyScrollView extends ScrollView {
    private OnScrollToBottomListener onScrollToBottomListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            // At the bottom when the visible part ends where the content ends.
            boolean isBottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
            onScrollToBottomListener.onScrollToBottom(isBottom);
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }
}
