/*
 * Lists the courses the user has bought, with pull-to-refresh and load-more paging. loadClasses
 * posts a "purchasecourse" query for currentPage. onEventResult appends each returned page to
 * classList, records totalPages and reuses one MyClassAdapter over that list. onRefresh clears the
 * list and restarts from page 1, reaching the bottom of the list requests the next page, and
 * tapping a row opens ClassResourceActivity for that course's id.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.MyClassAdapter;
import com.example.administrator.hyzj.ui.entity.MyClassInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 功能：我的课程
 */
@ContentView(value = R.layout.activity_myclass)
public class MyClassActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @ViewInject(value = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(value = R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(value = R.id.img_empty)
    private ImageView img_emnpty;
    @ViewInject(value = R.id.listview)
    private ListView mListView;

    /**
     * 1-based page number sent as currentpage; only onScrollStateChanged moves it forward and only
     * onRefresh resets it.
     */
    private int currentPage = 1;//当前页，默认为第一页
    /**
     * Zero until the first response sets it from getTotalPage(), which keeps the load-more check
     * from firing before then.
     */
    private int totalPages = 0;//总页数

    private MyClassAdapter adapter;
    private ArrayList<MyClassInfo.DataBean> classList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        loadClasses();
    }

    /**
     * 接口
     */
    private void loadClasses() {
        RequestParams params = new RequestParams("https://api.edu-portal.example/ordersService.aspx");
        params.addBodyParameter("action", "purchasecourse");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "1000");
        params.addBodyParameter("currentpage", "" + currentPage);
        params.addBodyParameter("filter", "where uid =" + prefs.getString("uid", "") +"and status=0" );
        params.addBodyParameter("order", "order by ctime desc");
        // The "delete_colletion" tag is passed as it stands; onEventResult does not check it and
        // treats every result as MyClassInfo.
        new ApiClient(this).getMyClass(this, "delete_colletion", params);
    }


    private void initViews() {
        tv_title.setText(getString(R.string.myclass_title));
        /**
         * 下拉加载刷新相关
         */
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mSwipeLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
        classList = new ArrayList<>();
    }

    @Event(value = R.id.listview, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyClassActivity.this, ClassResourceActivity.class);
        // position indexes classList, the list handed to the adapter, so rows and entries line up.
        intent.putExtra("id", classList.get(position).getId() + "");
        navigator.startActivityWithTransition(this, intent, true);
    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventResult(String strAction, Object o) {
        super.onEventResult(strAction, o);

        // Stops the pull-to-refresh spinner whether or not the page has rows.
        mSwipeLayout.setRefreshing(false);

        MyClassInfo info = (MyClassInfo) o;
        totalPages = info.getTotalPage();
        // An empty page shows the empty-state image and leaves classList as it is.
        if (info.getData().size() == 0) {
            img_emnpty.setVisibility(View.VISIBLE);
        } else {
            img_emnpty.setVisibility(View.GONE);
            classList.addAll(info.getData());

            // The adapter is built once over classList; later pages are added to that same list
            // before setAdapter is called again.
            if (adapter == null) {
                adapter = new MyClassAdapter(classList, this);
            }

            mListView.setAdapter(adapter);

        }
    }

    @Override
    public void onEvent(String strAction, Object o) {
        super.onEvent(strAction, o);

        // Errors also stop the spinner so the list can be pulled again.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the reloaded page 1 from being appended after the old rows.
        classList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadClasses();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Acts only when scrolling stops with the last row visible.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            // Example with totalPages 3: at page 1 or 2 the next page is requested, and at page 3
            // a toast says there is no more. Before the first response totalPages is 0, so nothing
            // happens.
            if (currentPage <= totalPages) {
                if (currentPage == totalPages) {
                    UiUtils.showToastTimed(MyClassActivity.this, "没有更多数据");
                } else {
                    currentPage += 1;
                    loadClasses();
                }


            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
