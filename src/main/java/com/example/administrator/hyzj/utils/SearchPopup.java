/*
 * Wraps a focusable PopupWindow holding a search field, a search button and a list of strings. The
 * constructors inflate the layout, build the window at the given size and bind the items to the
 * list; show then places it against the anchor view with the given gravity. List taps go to
 * itemClickListener, and search-button taps go to clickListener, which only the second constructor
 * supplies.
 */
package com.example.administrator.hyzj.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.administrator.hyzj.R;

import java.util.ArrayList;

/**
 * Description: 选择单位的弹出框
 */
public class SearchPopup {
    public PopupWindow popupWindow;
    private LinearLayout layout;
    public EditText searchEdit;
    private Button searchButton;
    private ListView listView;
    private ArrayAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener;
    private Activity activity;
    private View contentView;
    private ArrayList<String> items;
    private int popupWidth;
    private int popupHeight;
    private View anchorView;
    private int gravity;

    public SearchPopup(AdapterView.OnItemClickListener itemClickListener, int popupWidth, int popupHeight, View anchorView, int gravity, Activity activity, ArrayList<String> items) {
        this.itemClickListener = itemClickListener;
        this.popupHeight = popupHeight;
        this.popupWidth = popupWidth;
        this.anchorView = anchorView;
        this.gravity = gravity;
        this.activity = activity;
        // The items are copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        // popupWidth and popupHeight must be set before initViews builds the window. initViews
        // must run before initAdapter because it finds listView.
        initViews();
        initAdapter();
    }

    public SearchPopup(View.OnClickListener clickListener, AdapterView.OnItemClickListener itemClickListener, int popupWidth, int popupHeight, View anchorView, int gravity, Activity activity, ArrayList<String> items) {
        this(itemClickListener, popupWidth, popupHeight, anchorView, gravity, activity, items);
        // Set after delegating to the first constructor. This works because the button's listener
        // reads the field only when clicked.
        this.clickListener = clickListener;
        // clickListener must be non-null here, since toString is called on it.
        LogUtils.logInfo(this.activity, this.clickListener.toString());
        layout.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new ArrayAdapter<String>(
                activity, R.layout.item_pop_list, items);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.item_pop, null);
        searchEdit = (EditText) contentView.findViewById(R.id.et_unit);
        searchButton = (Button) contentView.findViewById(R.id.img_search);
        listView = (ListView) contentView.findViewById(R.id.listview);
        layout = (LinearLayout) contentView.findViewById(R.id.search_layout);

        popupWindow = new PopupWindow(contentView,
                popupWidth, popupHeight, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);
        listView.setOnItemClickListener(itemClickListener);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    public void show() {
        popupWindow.showAtLocation(anchorView,
                gravity, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
