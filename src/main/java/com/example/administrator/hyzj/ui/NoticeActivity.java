/*
 * Shows a paged list of notice titles with pull-to-refresh, loading the next page when the list is
 * scrolled to the end, and opens a detail screen for a tapped row. loadData, onRefresh and
 * onScrollStateChanged each send the same notice request through ApiClient, differing only in the
 * page number. Each response arrives in onEventResult, which appends the page to notices, rebuilds
 * titles from it, and either creates the adapter or refreshes it. The currentPage and totalPage
 * values from each response decide whether a later scroll asks for another page. Request errors
 * arrive in onEvent and are shown as a toast.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.NoticeListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class NoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Raw ArrayAdapter created on the first response and null until then, which is why onRefresh
     * checks it before notifying.
     */
    private ArrayAdapter adapter;
    /**
     * totalPage starts at 1, so scrolling to the end before any response finds currentPage ==
     * totalPage and shows the no-more-data toast instead of asking for page 2.
     */
    private int currentPage = 1, totalPage = 1;
    private ListView listView;
    /**
     * Kept index-aligned with notices, so a row position in the list is also an index into
     * notices; onItemClick relies on this.
     */
    private ArrayList<String> titles;
    private ArrayList<NoticeListInfo.DataBean> notices;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setTitleText("通知公告");
    }

    @Override
    public void loadData() throws DbException {
        super.loadData();
        // Both lists are created here, and onRefresh and onEventResult use them without null
        // checks.
        titles = new ArrayList<>();
        notices = new ArrayList<>();
        RequestParams params =
            new RequestParams("https://api.shop.example/noticeService.aspx");
        // guid and uid are sent as "0" with a page size of 10; only currentpage changes between
        // the three places that build this request.
        params.addBodyParameter("action", "findnoticeall");
        params.addBodyParameter("guid", "0");
        params.addBodyParameter("uid", "0");
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("currentpage", currentPage + "");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        // The parsed NoticeListInfo is handled in onEventResult under the tag notice_list.
        new ApiClient(this).getNoticeList(null, this, "notice_list", params);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the incoming page 1 replace the list instead of being appended
        // after the old rows; the notify empties the visible list while the request runs.
        titles.clear();
        notices.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        RequestParams params =
            new RequestParams("https://api.shop.example/noticeService.aspx");
        params.addBodyParameter("action", "findnoticeall");
        params.addBodyParameter("guid", "0");
        params.addBodyParameter("uid", "0");
        params.addBodyParameter("pagesize", "10");
        // Page 1 is hard-coded here, and currentPage is then overwritten by the page number in the
        // response.
        params.addBodyParameter("currentpage", "1");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        new ApiClient(this).getNoticeList(null, this, "notice_list", params);
    }

    @Override
    public void initData() {
        super.initData();
        listView = (ListView) findViewById(R.id.list_notic);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_Layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticesDetailActivity.class);
        Bundle bundle = new Bundle();
        // position maps straight into notices because titles is rebuilt in the same order; the
        // whole DataBean is passed as a Serializable under "data".
        bundle.putSerializable("data", notices.get(position));
        intent.putExtras(bundle);
        navigator.startActivityWithTransition(this, intent, true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //判断列表的当前状态不能少，只有当列表静止不动的时候才加载下一页
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Example: currentPage 2, totalPage 3 requests page 3; once that response sets
            // currentPage to 3, the next scroll to the end shows the toast.
            if (currentPage <= totalPage) {
                if (currentPage == totalPage) {
                    UiUtils.showToastTimed(this, "没有更多数据");
                } else {
                    currentPage += 1;
                    RequestParams params =
                        new RequestParams("https://api.shop.example/noticeService.aspx");
                    params.addBodyParameter("action", "findnoticeall");
                    params.addBodyParameter("guid", "0");
                    params.addBodyParameter("uid", "0");
                    params.addBodyParameter("pagesize", "10");
                    params.addBodyParameter("currentpage", currentPage + "");
                    params.addBodyParameter("filter", "");
                    params.addBodyParameter("order", "");
                    new ApiClient(this).getNoticeList(null, this, "notice_list", params);
                }
                
            }
        }
    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        // Stops the spinner after both pull-to-refresh and load-more responses.
        refreshLayout.setRefreshing(false);
        NoticeListInfo data = (NoticeListInfo) result;
        // The server's page counters replace the local ones, so the next load-more continues from
        // the page actually returned.
        currentPage = data.getCurrentPage();
        totalPage = data.getTotalPage();
        // result is cast without checking tag, and each page is appended to the pages already
        // held.
        notices.addAll(data.getData());
        // titles mirrors notices, so rebuild it from the full list
        titles.clear();
        for (int i = 0; i < notices.size(); i++) {
            titles.add(notices.get(i).getName());
        }
        LogUtils.logError("NoticeActivity", titles.size() + "mList");
        // Later responses only notify, because the adapter holds this same titles list object.
        if (adapter == null) {
            adapter = new ArrayAdapter(this, R.layout.item_list_notice, titles);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        
    }

    @Override
    public void onEvent(String tag, Object event) {
        super.onEvent(tag, event);
        // Failures are only shown; the refresh spinner is not stopped on this path.
        UiUtils.showCustomToast(this, event.toString());
        
    }
}
