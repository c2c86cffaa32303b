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
import com.example.administrator.hyzj.ui.entity.TiXianListInfo;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;
import org.xutils.http.e_2;

/**
 * <pre>
 *     remark : 提现记录
 * </pre>
 */
@a(a = R.layout.activity_tixian_record)
public class RecordTixianActivity extends BaseActivity2 implements AbsListView
        .OnScrollListener {

    @c(a = R.id.my_listview)
    private ListView mListView;
    @c(a = R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    @c(a = R.id.tv_title)
    private TextView mTv_title;

    private int pageSize = 10;
    private int currentPage = 1;
    private int totalPages;
    private ArrayList<TiXianListInfo.DataBean> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
        initViews();
        initData();
    }

    private void initData() {
        records = new ArrayList<>();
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
        String url = "http://api.recharge-service.example/withdrawService.aspx";
        e_2 params = new e_2(url);
        params.b("action", "withdrawlist");
        params.b("guid", SpUtil.getString("guid", ""));
        params.b("uid", SpUtil.getString("uid", ""));
        params.b("pagesize", pageSize + "");
        params.b("currentpage", currentPage + "");
        params.b("filter", "");
        params.b("order", "");
        new ApiClient(this).logPlainResponse(this, "tixian", params);
    }

    @b(a = R.id.swipe_Layout, c = SwipeRefreshLayout
            .OnRefreshListener.class)
    private void onRefresh() {
        records.clear();
        currentPage = 1;
        loadRecords();
    }

    @b(a = R.id.my_listview, c = AdapterView
            .OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position,
                             long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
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
        mSwipeLayout.setRefreshing(false);
        TiXianListInfo tiXianListInfo = (TiXianListInfo) result;
        totalPages = tiXianListInfo.getTotalPage();
        ArrayList<TiXianListInfo.DataBean> data = (ArrayList<TiXianListInfo
                .DataBean>) tiXianListInfo.getData();
        if (data != null) {
            records.addAll(data);
        }
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
        mSwipeLayout.setRefreshing(false);
    }
}
