/*
 * Lists the user's past training classes in pages of ten, requested with the stored guid and uid.
 * Responses arrive in onEventResult, which appends each page to dataList and creates the adapter
 * on the first page. Pull-to-refresh clears the list and restarts at page 1. Scrolling to the last
 * row while idle asks for the next page until the server's total page count is reached.
 * currentPage and totalPage are shared by the request builder, the scroll handler and the result
 * handler, and the server's reply overwrites both.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.HistoryAdapter;
import com.example.administrator.hyzj.ui.entity.StudyCenterInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_studycenter)
public class HistoryClassActivity extends BaseActivity2 implements AbsListView
        .OnScrollListener {

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    private HistoryAdapter adapter;
    private ArrayList<StudyCenterInfo.DataBean> dataList;
    private int currentPage = 1;
    /**
     * Stays 0 until the first response arrives, so the scroll check currentPage <= totalPage (1 <=
     * 0) fails and no paging is attempted before then.
     */
    private int totalPage;
    @ViewInject(R.id.train_msg)
    private TextView trainTvMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initView();
        initData();
    }

    private void initData() {
        dataList = new ArrayList<>();
        requestHistory();
    }

    private void requestHistory() {
        RequestParams params = new RequestParams("https://api.training.example/trainclassService.aspx");
        params.addBodyParameter("action", "findhistory");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "10");//每页显示的条数
        params.addBodyParameter("currentpage", "" + currentPage);//当前显示的页数
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        // This activity is passed as the callback. onEventResult casts the result to
        // StudyCenterInfo, so the "study_list" request must produce that type.
        new ApiClient(this).getStudyCenterList(null, this, "study_list", params);

    }

    private void initView() {
        mTv_title.setText("历史培训");
        mListView.setOnScrollListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.btn_blue));

    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

        }
    }

    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // Emptying the list and notifying at once removes the old rows right away, instead of
        // leaving them on screen until page 1 returns.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Paging restarts from the first page, so the next response replaces the list's contents
        // instead of adding after old rows.
        currentPage = 1;
        requestHistory();


    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Fires only when scrolling has stopped with the last row in view. For example, with
        // totalPage 3 and currentPage 2, page 3 is requested; when currentPage is already 3, a
        // no-more-data toast is shown instead.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView
                .getLastVisiblePosition() == absListView.getCount() - 1) {
            if (currentPage <= totalPage) {
                if (currentPage == totalPage) {
                    UiUtils.showToastTimed(this, "没有更多数据");
                } else {
                    currentPage++;
                    requestHistory();
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onEvent(String action, Object msg) {
        // On failure the message view is shown and the refresh spinner stopped, so the spinner
        // does not keep turning after a failed request.
        trainTvMsg.setVisibility(View.VISIBLE);
        LogUtils.logError("jl", "handleActionError : " + msg.toString());
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onEventResult(String action, Object result) {
        mSwipeRefreshLayout.setRefreshing(false);
        StudyCenterInfo infos = (StudyCenterInfo) result;
        ArrayList<StudyCenterInfo.DataBean> data = infos.getData();
        // Which view is visible depends only on the size of this response, not on rows already in
        // dataList.
        if (data.size() == 0) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            trainTvMsg.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            trainTvMsg.setVisibility(View.GONE);
        }
        // The server's page numbers overwrite the local ones, so the next scroll check uses the
        // page the server reports it returned.
        currentPage = infos.getCurrentPage();
        totalPage = infos.getTotalPage();
        dataList.addAll(data);
        // The adapter is given dataList itself, and later pages are added to that same list, so
        // only a notify is needed after the first page.
        if (adapter == null) {
            adapter = new HistoryAdapter(HistoryClassActivity.this,
                    dataList);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
