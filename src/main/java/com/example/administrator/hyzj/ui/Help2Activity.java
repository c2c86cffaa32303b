/*
 * Lists help categories, at present one fixed entry, and opens the help detail screen when an
 * entry is tapped. The list is a plain ArrayAdapter over an in-memory string list with no network
 * request, and xUtils injects the views and binds the item-click and back handlers.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：帮助信息，显示分类
 */

@ContentView(value = R.layout.activity_help2)
public class Help2Activity extends BaseActivity2 {
    @ViewInject(value = R.id.my_listview)
    private ListView mListView;
    @ViewInject(value = R.id.tv_title)
    private TextView mTv_title;

    private ArrayAdapter adapter;
    private ArrayList<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(Help2Activity.this);
        initTitle();
        initList();
    }

    private void initList() {
        items = new ArrayList<>();
        items.add("学习流程");
        // simple_list_item_activated_1 is a platform row layout that draws the tapped row in its
        // activated state.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, items);
        mListView.setAdapter(adapter);
    }

    private void initTitle() {
        mTv_title.setText("帮助信息");
    }

    /**
     * ListView点击事件
     * 进入下一步详情
     */
    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every position opens the same HelpDetail2Activity with no extras, so the tapped position
        // is not passed on.
        Intent intent = new Intent(Help2Activity.this, HelpDetail2Activity.class);
        navigator.startActivityWithTransition(Help2Activity.this, intent, true);
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        finish();
    }
}
