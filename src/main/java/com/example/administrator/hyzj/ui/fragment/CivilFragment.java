/*
 * Lists class categories with pull-to-refresh. onCreateView injects the views, sets up the refresh
 * spinner and requests the whole list; onEventResult appends the returned items to classes and
 * binds a new adapter. onRefresh clears the list and asks again, and tapping a row opens
 * ClassResourceActivity with that row's id.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.adapter.CivilFragmentAdapter;
import com.example.administrator.hyzj.ui.entity.CivilClassInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 平民类一览
 */
@ContentView(R.layout.fragment_civil)
public class CivilFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.class_list)
    private ListView class_list;

    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout swipeRefreshLayout;  //下来刷新

    private CivilFragmentAdapter adapter;
    /**
     * Backing list given to the adapter; row positions are indexes into it.
     */
    private ArrayList<CivilClassInfo.DataBean> classes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        initView();
        initData();
        return view;
    }

    private void initData() {
        classes = new ArrayList<>();
        requestClasses();
    }

    private void requestClasses() {
        RequestParams params = new RequestParams("https://api.lessons.example/categoryService.aspx");
        params.addBodyParameter("action", "getggxktypelist");
        params.addBodyParameter("guid", userPrefs.getString("guid", ""));
        params.addBodyParameter("uid", userPrefs.getString("uid", ""));
        // "LIST_CIVIL" names the request; its result returns through onEventResult or onEvent.
        new ApiClient(getContext()).getCivilClassList(this, "LIST_CIVIL", params);
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * xUtils binds this private method as the list's item-click listener during the inject in
     * onCreateView.
     */
    @Event(value = R.id.class_list, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ClassResourceActivity.class);
        // The numeric id is passed on as a String extra under "id".
        intent.putExtra("id", classes.get(position).getId() + "");
        // Uses the inherited appManager, which BaseFragment nulls in onDestroy.
        appManager.startActivityWithTransition(getActivity(), intent, true);
    }


    @Override
    public void onEventResult(String actionName, Object obj) {
        super.onEventResult(actionName, obj);
        swipeRefreshLayout.setRefreshing(false);
        final CivilClassInfo info = (CivilClassInfo) obj;
        // Adds to what classes already holds; only the clear in onRefresh keeps a reload from
        // doubling rows.
        classes.addAll(info.getData());
        // A fresh adapter is built and set on every response, replacing the previous one.
        adapter = new CivilFragmentAdapter(classes, getContext());
        class_list.setAdapter(adapter);
    }

    @Override
    public void onEvent(String actionName, Object obj) {
        super.onEvent(actionName, obj);
        // Only stops the spinner; classes is left unchanged.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Emptied and notified first so the list shows blank while reloading.
        classes.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestClasses();
    }
}
