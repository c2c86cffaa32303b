/*
 * Shows the user's withdrawal records page by page. initData binds an adapter to the records list
 * and loads page 1. Each response updates totalPages, appends its rows and refreshes the adapter.
 * Pull-to-refresh clears the list and reloads from page 1. Scrolling to the last row while idle
 * asks for the next page until currentPage reaches totalPages. Success and failure both stop the
 * refresh spinner.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.TixianListAdapter;
import com.example.administrator.hyzj.ui.entity.TiXianListInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * <pre>
 *     remark : 提现记录
 * </pre>
 */
@ContentView(R.layout.activity_tixian_record)
public class RecordTixianActivity extends BaseActivity2 implements AbsListView
        .OnScrollListener {

    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;

    /**
     * Number of rows asked for per request.
     */
    private int pageSize = 10;
    /**
     * Page numbers start at 1, and refresh resets this to 1.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first response, so reaching the list end before then loads nothing,
     * because 1 <= 0 is false.
     */
    private int totalPages;
    /**
     * Cleared and appended in place, with notifyDataSetChanged called on the adapter after each
     * change.
     */
    private ArrayList<TiXianListInfo.DataBean> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        initData();
    }

    private void initData() {
        records = new ArrayList<>();
        mListView.setAdapter(new TixianListAdapter(this, records));
        loadRecords();
    }

    private void initViews() {
        mTv_title.setText("提现记录");
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mListView.setOnScrollListener(this);
    }

    /**
     * 获取提现数据
     */
    public void loadRecords() {
        String url = "https://api.recharge-service.example/withdrawService.aspx";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("action", "withdrawlist");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // Paging values are sent as decimal strings.
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("currentpage", currentPage + "");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        // The reply arrives in onEventResult or onEvent.
        new ApiClient(this).getTixianList(this, "tixian", params);
    }

    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout
            .OnRefreshListener.class)
    private void onRefresh() {
        // The list is cleared before resetting to page 1, so a refresh does not append duplicate
        // rows.
        records.clear();
        ((TixianListAdapter) mListView.getAdapter()).notifyDataSetChanged();
        currentPage = 1;
        loadRecords();
    }

    @Event(value = R.id.my_listview, type = AdapterView
            .OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The end of the list is reached when the last visible position is count - 1.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // For example, with totalPages 3: at page 2 it moves to page 3 and loads it, at
                // page 3 it shows "no more data", and above 3 nothing happens.
                if (currentPage <= totalPages) {
                    if (currentPage == totalPages) {
                        UiUtils.showToastTimed(this, "没有更多数据");
                    } else {
                        currentPage++;
                        loadRecords();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        // Stops the refresh spinner whether the load came from a refresh or from scrolling.
        mSwipeLayout.setRefreshing(false);
        // The tag is not checked, so every successful result is cast to TiXianListInfo.
        TiXianListInfo tiXianListInfo = (TiXianListInfo) result;
        // Updated on every response, so a changed page count on the server takes effect at once.
        totalPages = tiXianListInfo.getTotalPage();
        ArrayList<TiXianListInfo.DataBean> data = (ArrayList<TiXianListInfo
                .DataBean>) tiXianListInfo.getData();
        // Null data adds nothing, but the adapter is still notified.
        if (data != null) {
            records.addAll(data);
        }
        ((TixianListAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
        // On failure only the spinner is stopped; the list and the page counter are left as they
        // are.
        mSwipeLayout.setRefreshing(false);
    }
}
