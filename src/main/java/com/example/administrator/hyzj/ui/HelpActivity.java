/*
 * Shows a paginated, pull-to-refresh list of help entries from the help service and opens an
 * entry's HTML content on tap. loadHelpList sends the current page with the stored guid and uid
 * under the "help_us" tag. onEventResult takes the server's page counters and appends rows to
 * helpList, the list the adapter wraps. Refresh clears the list and starts again at page 1, and
 * stopping the scroll on the last row asks for the next page until totalPage is reached. Both
 * reply callbacks stop the refresh spinner, but a failure shows no message.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.HelpAdapter;
import com.example.administrator.hyzj.ui.entity.HelpInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 描述：常见问题帮助
 */
@ContentView(value = R.layout.activity_help)
public class HelpActivity extends BaseActivity2 implements AbsListView.OnScrollListener {
    @ViewInject(value = R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(value = R.id.my_listview)
    private ListView mListView;
    @ViewInject(value = R.id.tv_title)
    private TextView mTv_title;

    private HelpAdapter adapter;
    /**
     * Created once and shared with the adapter; clear and addAll change it in place, so the
     * adapter only needs a notify.
     */
    private ArrayList<HelpInfo.DataBean> helpList;
    private int pageSize = 10;
    private int currentPage = 1;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which uses the injected title, swipe layout and list view.
        x.view().inject(HelpActivity.this);
        initViews();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The list has to exist before the first request, because onEventResult appends to it.
        helpList = new ArrayList<HelpInfo.DataBean>();
        loadHelpList();
    }

    private void initViews() {
        mTv_title.setText("帮助信息");
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mListView.setOnScrollListener(this);
    }

    /**
     * 请求帮助文档列表
     */
    public void loadHelpList() {
        RequestParams params = new RequestParams("https://api.app.example/helpusService.aspx");
        params.addBodyParameter("action","findhelpusall");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "" + pageSize);
        params.addBodyParameter("currentpage", "" + currentPage);
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        ApiClient client = new ApiClient(HelpActivity.this);
        client.getHelpInfo(HelpActivity.this, "help_us", params);
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        finish();
    }

    /**
     * 下拉刷新
     */
    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // 刷新时，默认从第一页开始
        helpList.clear();
        // Notifying right after clear empties the screen at once; page 1 then arrives through
        // onEventResult.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadHelpList();
    }

    /**
     * 列表项点击事件
     */
    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(HelpActivity.this, HelpDetailActivity.class);
        // 传递html的页面信息
        intent.putExtra("html", helpList.get(position).getContent());
        navigator.startActivityWithTransition(HelpActivity.this, intent, true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当滑动到最下的时候再加载布局内容
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (currentPage > totalPage) {
                return;
            } else if (currentPage == totalPage) {
                UiUtils.showToastTimed(HelpActivity.this, "没有更多数据");
            } else {
                currentPage += 1;
                loadHelpList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onEvent(String url, Object result) {
        super.onEvent(url, result);
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onEventResult(String url, Object result) {
        super.onEventResult(url, result);
        mSwipeLayout.setRefreshing(false);
        HelpInfo helpInfo = (HelpInfo) result;
        totalPage = helpInfo.getTotalPage();
        // The server's page number replaces the local one, so the scroll check compares the page
        // actually returned against totalPage.
        currentPage = helpInfo.getCurrentPage();
        ArrayList<HelpInfo.DataBean> datas = (ArrayList)helpInfo.getData();
        // A null data list leaves helpList as it was, though the page counters above are still
        // updated.
        if (datas != null) {
            helpList.addAll(datas);
        }
        if (adapter == null) {
            adapter = new HelpAdapter(HelpActivity.this, helpList);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
