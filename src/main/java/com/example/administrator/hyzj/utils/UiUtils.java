/*
 * Shared UI helpers: status-bar styling, a bottom action sheet that starts the PhotoPicker camera
 * or gallery flow, one app-wide loading dialog, dp and sp conversion, and two centered toasts cut
 * short by timers. The action sheet and loading dialog live in static fields, so each new one
 * replaces the previous reference.
 */
package com.example.administrator.hyzj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.view.ActionSheet;
import com.example.administrator.hyzj.view.ActionSheetBase;
import com.example.administrator.hyzj.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UiUtils {
    private static LoadingDialog loadingDialog;
    private static ActionSheet actionSheet = null;

    /**
     * Returns the sheet most recently created by showPhotoSheet, or null before the first one.
     */
    public static ActionSheet getActionSheet() {
        return actionSheet;
    }

    /**
     * 透明状态栏
     */
    public static void setStatusBarTransparent(Activity activity) {
        //5.0全透明状态栏并更改颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // From Lollipop, the layout extends under the status bar with stable insets and the
            // bar is made translucent. KitKat gets only the translucent flag, and older versions
            // are left unchanged.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //4.4半透明状态栏
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 显示选择照片的底部弹出框
     */
    public static void showPhotoSheet(View view, final Activity activity, final Fragment fragment, final PhotoPicker.PhotoCallback callback, final PhotoPicker.PhotoOptions options) {
        Resources res = activity.getResources();
        ArrayList<ActionSheet.ActionSheetItem> as = new ArrayList<ActionSheet.ActionSheetItem>();
        // Each item's id is a string resource id, which onItemClick compares to pick the action.
        as.add(new ActionSheet.ActionSheetItem(R.string.from_take_picture, "拍照"));
        as.add(new ActionSheet.ActionSheetItem(R.string.from_gallery, "图库"));
        as.add(new ActionSheet.ActionSheetItem(R.string.cancel, "取消"));
        actionSheet = new ActionSheet(activity.getApplicationContext(), as);
        actionSheet.show(view);
        actionSheet.setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheetBase sheet, ActionSheet.ActionSheetItem actionSheetItem) {
                if (actionSheetItem.id == R.string.from_take_picture) {
                    // Hands the callback and options to the PhotoPicker singleton. The host must
                    // forward its onActivityResult to PhotoPicker for the callback to fire.
                    PhotoPicker.getInstance().openCamera(activity, fragment, callback, options);
                } else if (actionSheetItem.id == R.string.from_gallery) {
                    PhotoPicker.getInstance().openGallery(activity, fragment, callback, options);
                } else if (actionSheetItem.id == R.string.cancel) {
                    actionSheet.dismiss();
                }
            }
        });
    }


    public static void showLoading(Context context, String msg) {
        // Dismisses any showing dialog first, so only one is referenced from the static field.
        hideLoading();
        loadingDialog = LoadingDialog.show(context, msg);
    }

    public static void hideLoading() {
        // A dialog that exists but is no longer showing is neither dismissed nor cleared here; the
        // next showLoading replaces it.
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static boolean isLoadingShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * dp转换px
     */
    public static int dpToPx(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension returns a float that the cast truncates; for example, 15 dp at density
        // 1.5 is 22.5 and becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * sp转换px
     */
    public static int spToPx(Context context, int sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses scaledDensity, so the result also follows the user's font-size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * 带计时的toast
     */
    public static void showToastTimed(Context context, String mess) {
        final Toast toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);//建立toast
        toast.setGravity(Gravity.CENTER, 0, 0);
        final Timer timer1 = new Timer();
        // Shows at once and would repeat every 3 s, but timer2 cancels the toast and timer1 after
        // 1 s. The toast therefore appears once, for about a second.
        timer1.schedule(new TimerTask() {

            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3 * 1000);
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer1.cancel();
            }
        }, 1 * 1000);
    }

    /**
     * 自定义Toast
     */
    public static void showCustomToast(Context context, String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        textView.setText(content);
        final Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Same timing as showToastTimed: one display, cut off after about 1 s.
        final Timer timer1 = new Timer();
        timer1.schedule(new TimerTask() {

            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3 * 1000);
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer1.cancel();
            }
        }, 1 * 1000);
    }
}
