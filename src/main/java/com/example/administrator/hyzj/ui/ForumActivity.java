/*
 * Shows a paginated, pull-to-refresh list of forum posts, with a button that opens the post editor
 * and item taps that open the post detail. loadForumList sends pageSize and currentPage with the
 * stored uid and guid. Each successful page reaches onEventResult, which takes the server's page
 * counters and appends the rows to forumList, the list the adapter reads. Refresh empties that
 * list and starts again at page 1. Stopping the scroll on the last row asks for the next page
 * until currentPage reaches totalPage.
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
import com.example.administrator.hyzj.ui.adapter.ForumAdapter;
import com.example.administrator.hyzj.ui.entity.ForumListInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 描述：论坛
 */
@ContentView(value = R.layout.activity_forum)
public class ForumActivity extends BaseActivity2 implements AbsListView.OnScrollListener {
    @ViewInject(value = R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(value = R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(value = R.id.my_listview)
    private ListView mListView;
    @ViewInject(value = R.id.right_btn)
    private ImageView mBtn_right;

    /**
     * Backing list for ForumAdapter. It is created once in initData, refreshes clear it in place
     * and pages are appended to it, so the adapter is never replaced.
     */
    private ArrayList<ForumListInfo.DataBean>  forumList;
    private ForumAdapter adapter;
    private int pageSize = 10;
    /**
     * Page to ask for, counted from 1; onEventResult overwrites it with the page the server
     * reports. totalPage stays 0 until the first reply arrives.
     */
    private int currentPage = 1;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields and binds the @Event handlers, so it must run
        // before initViews dereferences those fields.
        x.view().inject(ForumActivity.this);
        initViews();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        forumList = new ArrayList<ForumListInfo.DataBean>();
        loadForumList();
    }

    /**
     * 请求论坛列表
     */
    private void loadForumList() {
        RequestParams params = new RequestParams("https://api.app.example/postService.aspx");
        params.addBodyParameter("action","findpostall");
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("pagesize", "" + pageSize);
        params.addBodyParameter("currentpage", "" + currentPage);
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        ApiClient client = new ApiClient(ForumActivity.this);
        client.getForumList(null, ForumActivity.this, "forum_list", params);
    }

    private void initViews() {
        mBtn_right.setVisibility(View.VISIBLE);
        mBtn_right.setImageResource(R.mipmap.img_btn_forum);
        mTv_title.setText("社区交流");
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mListView.setOnScrollListener(this);
    }

    @Event(value = {R.id.btn_left,R.id.right_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.right_btn:
                // 跳转到发帖子页面
                Intent intent = new Intent(ForumActivity.this, PostActivity.class);
                navigator.startActivityWithTransition(ForumActivity.this, intent, true);
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // Clearing the list and notifying the adapter before the request removes stale rows at
        // once, instead of adding the reloaded page 1 to them.
        forumList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadForumList();
    }

    @Override
    public void onEventResult(String url, Object result) {
        super.onEventResult(url, result);
        // Stops the spinner on every reply, whether a pull-to-refresh or a scroll load started it.
        mSwipeLayout.setRefreshing(false);
        ForumListInfo forumInfo = (ForumListInfo) result;
        List<ForumListInfo.DataBean> datas = forumInfo.getData();
        totalPage = forumInfo.getTotalPage();
        // Taking the page number from the response keeps the scroll check in step with what the
        // server returned: with totalPage 3 and page 2 just loaded, the next idle scroll at the
        // bottom asks for page 3.
        currentPage = forumInfo.getCurrentPage();
        // Rows are appended, which is why onRefresh must clear the list first or page 1 would
        // appear twice.
        forumList.addAll(datas);
        // The adapter is built on the first reply around this same forumList instance; later pages
        // only need a notify.
        if (adapter == null) {
            adapter = new ForumAdapter(ForumActivity.this, forumList);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(String url, Object result) {
        super.onEvent(url, result);
        mSwipeLayout.setRefreshing(false);
        UiUtils.showCustomToast(ForumActivity.this, result.toString());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当滑动到最下的时候再加载布局内容
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (currentPage > totalPage) {
                return;
            } else if (currentPage == totalPage) {
                UiUtils.showToastTimed(ForumActivity.this, "没有更多数据");
            } else {
                currentPage += 1;
                loadForumList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 列表项点击事件
     */
    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ForumActivity.this, ForumDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped DataBean is passed whole as a Serializable under "data", which
        // ForumDetailActivity.initViews reads back.
        bundle.putSerializable("data",forumList.get(position));
        intent.putExtras(bundle);
        navigator.startActivityWithTransition(ForumActivity.this, intent, true);
    }
}
