package com.example.administrator.hyzj.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

/**
 * 底部弹出的选择框: one row per item, in the order given. A tap closes the sheet and reports the
 * item to the listener.
 */
public class ActionSheet extends ActionSheetBase {
    private ActionSheetListener listener;

    public ActionSheet(Context context, ArrayList<ActionSheetItem> items) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The grey background shows through the 1 px gaps between the rows as dividers.
        layout.setBackgroundColor(Color.LTGRAY);
        for (final ActionSheetItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextSize(17);
            row.setTextColor(Color.BLACK);
            row.setBackgroundColor(Color.WHITE);
            row.setGravity(Gravity.CENTER);
            row.setMinHeight(UiUtils.dpToPx(context, 48));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(ActionSheet.this, item);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 1;
            layout.addView(row, params);
        }
        setContentView(layout);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /**
     * One choice: id tells the choices apart, title is the text shown.
     */
    public static class ActionSheetItem {
        public int id;
        public String title;

        public ActionSheetItem(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public interface ActionSheetListener {
        void onItemClick(ActionSheetBase sheet, ActionSheetItem item);
    }
}
