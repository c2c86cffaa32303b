/*
 * Lists the user's invoices in pages of ten, newest first, requested with the stored guid and uid.
 * Results are appended to dataList, and the adapter is created on the first page. Pull-to-refresh
 * clears the list and starts again at page 1. Stopping on the last row asks for the next page
 * until totalPage is reached. Unlike the history list, currentPage only moves locally here; each
 * response supplies only totalPage.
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
import com.example.administrator.hyzj.ui.adapter.InvoiceManageAdapter;
import com.example.administrator.hyzj.ui.entity.InVoiceListInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invoice)
public class InvocieManageActivity extends BaseActivity2 {

    @ViewInject(R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.my_listView)
    private ListView mListView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private ArrayList<InVoiceListInfo.DataBean> dataList;
    private InvoiceManageAdapter adapter;
    private int currentPage = 1;
    /**
     * Stays 0 until the first response, so the scroll check (1 <= 0) fails and no extra page is
     * requested before then.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    private void initData() {
        dataList = new ArrayList<>();
        requestInvoices();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with totalPage 4 and currentPage 2, reaching the bottom raises
                // currentPage to 3 and requests it; at 4, a no-more-data toast is shown instead.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (currentPage <= totalPage) {
                        if (currentPage == totalPage) {
                            UiUtils.showToastTimed(InvocieManageActivity.this, "没有更多数据");
                        } else {
                            currentPage++;
                            requestInvoices();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void requestInvoices() {
        String filter = "1=1" + "and uid=" + prefs.getString("uid", "");
        RequestParams params = new RequestParams("https://api.training.example/billService.aspx");
        params.addBodyParameter("action", "findbill");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("currentpage", "" + currentPage);
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("filter", filter);
        // Asks the server to sort by ctime descending, so each page holds the newest invoices
        // first.
        params.addBodyParameter("order", "ctime desc");
        // This activity is the callback, and onEventResult casts the result to InVoiceListInfo.
        new ApiClient(this).getInvoiceList(this, "invoice_list", params);
    }

    private void initView() {
        tv_title.setText("发票管理");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.my_swipe)
    private void onRefresh() {
        // Clearing and notifying empties the list at once; resetting currentPage to 1 makes the
        // next response the first page again.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        requestInvoices();
    }


    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

        }

    }

    @Override
    public void onEventResult(String action, Object status) {
        super.onEventResult(action, status);
        // Stops the refresh spinner on every reply, whether it came from a pull-to-refresh or from
        // paging by scroll.
        swipeRefreshLayout.setRefreshing(false);
        InVoiceListInfo infos = (InVoiceListInfo) status;
        totalPage = infos.getTotalPage();
        // The page's rows are added after the existing ones. Because the adapter was given
        // dataList itself, a notify is enough on later pages.
        ArrayList<InVoiceListInfo.DataBean> data = (ArrayList<InVoiceListInfo.DataBean>) infos.getData();
        dataList.addAll(data);
        if (adapter == null) {
            adapter = new InvoiceManageAdapter(this, dataList);
            mListView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEvent(String action, Object msg) {
        super.onEvent(action, msg);
        // On failure only the spinner is stopped; the rows already loaded stay in the list.
        swipeRefreshLayout.setRefreshing(false);
    }
}
