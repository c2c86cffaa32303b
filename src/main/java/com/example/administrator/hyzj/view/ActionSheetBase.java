package com.example.administrator.hyzj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that slides in at the bottom of the window. It is a PopupWindow rather than a Dialog,
 * so it can be built with the application context: it borrows the window of the anchor view.
 */
public abstract class ActionSheetBase extends PopupWindow {

    public ActionSheetBase(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background and focus let a touch outside or the back key dismiss the sheet.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    /**
     * 显示在 anchor 所在窗口的底部
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
