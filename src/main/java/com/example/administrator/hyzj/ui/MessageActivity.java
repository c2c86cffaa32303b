/*
 * Shows a paged list of messages fetched from a server, with pull-to-refresh, load-more on scroll
 * and a button that clears messages on the server. Requests go out through ApiClient tagged
 * "message_list" or "clean_message_list", and replies come back through onEventResult, which fills
 * messageList, the one list shared with the adapter. The scroll listener, the refresh handler and
 * the reply handler all share the paging state in currentPage and totalPages. View injection must
 * run before the title bar and list are set up.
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
import com.example.administrator.hyzj.ui.adapter.MessageAdapter;
import com.example.administrator.hyzj.ui.entity.MessageInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 功能：消息列表
 */

@ContentView(value = R.layout.activity_message)
public class MessageActivity extends BaseActivity2 {

    @ViewInject(value = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(value = R.id.my_listView)
    private ListView mListView;
    @ViewInject(value = R.id.txt_right)
    private TextView txt_right;
    @ViewInject(value = R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;

    private MessageAdapter messageAdapter;
    /**
     * The adapter receives this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the list view; it is only cleared or appended to, never
     * replaced.
     */
    private ArrayList<MessageInfo.DataBean> messageList;

    private int currentPage = 1;//当前页，默认为第一页
    /**
     * Stays 0 until the first page arrives, so the scroll listener does nothing before then.
     */
    private int totalPages;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setTitleBar and initViews, which both use the injected views.
        x.view().inject(this);
        setTitleBar();
        initViews();
    }

    private void initViews() {
        messageList = new ArrayList<>();
        /**
         * 设置下拉加载刷新控件
         */
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        loadMessages();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when scrolling stops with the last row visible.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // Example: with totalPages 3, currentPage 1 loads page 2, then page 3; once on
                    // page 3 it shows the no-more-data toast instead of sending a request.
                    if (currentPage <= totalPages) {
                        if (currentPage == totalPages) {
                            UiUtils.showToastTimed(MessageActivity.this, "没有更多数据");
                        } else {
                            currentPage += 1;
                            loadMessages();
                        }


                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Event(value = R.id.my_listView, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // position can index messageList directly because that list backs the adapter.
        UiUtils.showToastTimed(MessageActivity.this, messageList.get(position).getDescription());
    }

    @Event(value = R.id.my_swipe, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // The old rows are removed before going back to page 1, so the fresh first page is not
        // appended after them.
        messageList.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadMessages();
    }

    /**
     * 设置标题内容
     */
    private void setTitleBar() {
        tv_title.setText("消息列表");
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setText("清空");
    }

    public void loadMessages() {
        RequestParams params = new RequestParams("https://api.edu-portal.example/messageService.aspx");
        params.addBodyParameter("action", "findmessage");
        // guid and uid come from the base class's prefs; missing values are sent as empty strings.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "30");
        // Pages hold 30 items, and currentPage picks which page the server returns.
        params.addBodyParameter("currentpage", ""+currentPage);
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        // The reply arrives later in onEventResult under the "message_list" tag.
        new ApiClient(this).getMessages(MessageActivity.this, "message_list", params);
    }

    @Event(value = {R.id.btn_left, R.id.txt_right})
    private void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                clearMessages();
                break;
            default:
                break;
        }
    }

    /**
     * 清空消息
     */
    private void clearMessages()
    {
        RequestParams params = new RequestParams("https://api.edu-portal.example/messageService.aspx");
        params.addBodyParameter("action", "messageclear");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // Only the server call happens here; the local list is emptied when the
        // "clean_message_list" reply comes back.
        new ApiClient(this).addToShoppingCar(null, this,"clean_message_list",params);
    }

    @Override
    public void onEventResult(String strAction, Object o) {
        super.onEventResult(strAction, o);
        if (strAction.equals("message_list")) {
            // Updated on every page, so the scroll listener always checks against the latest
            // count.
            totalPages = ((MessageInfo) o).getTotalPage();
            swipeRefreshLayout.setRefreshing(false);
            ArrayList<MessageInfo.DataBean> mList = (ArrayList<MessageInfo.DataBean>) ((MessageInfo) o).getData();
            // An empty page leaves the existing rows in place and shows a toast.
            if (mList.size() == 0) {
                UiUtils.showToastTimed(MessageActivity.this, "暂无数据");
            } else {
                messageList.addAll(mList);
            }

            // The adapter is created once, on the first reply; later pages only notify it.
            if (messageAdapter == null)
            {
                messageAdapter = new MessageAdapter(messageList, MessageActivity.this);
                mListView.setAdapter(messageAdapter);
            } else
            {
                messageAdapter.notifyDataSetChanged();
            }
        }else if (strAction.equals("clean_message_list"))
        {
            UiUtils.showToastTimed(MessageActivity.this,"清除列表成功");
            messageList.clear();
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onEvent(String strAction, Object o) {
        super.onEvent(strAction, o);
        // Also stops the refresh spinner for callbacks that arrive here, so it does not keep
        // spinning.
        swipeRefreshLayout.setRefreshing(false);
    }
}
