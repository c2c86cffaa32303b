/*
 * Shows a paged list of the user's orders, filtered by the "type" argument, with pull-to-refresh
 * and loading of the next page when the list is scrolled to the bottom. onCreateView injects the
 * views, initView reads the type and installs the scroll listener, and initList creates the
 * backing list and requests page 1. ApiClient answers through onEventResult, which appends the
 * page and creates or refreshes the adapter, or through onEvent, which only stops the spinner.
 * currentPage and totalPage are shared by the scroll listener, the refresh handler and the result
 * callback.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.OrderDetailsActivity;
import com.example.administrator.hyzj.ui.adapter.OrderListAdapter;
import com.example.administrator.hyzj.ui.entity.OrderListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {


    @ViewInject(R.id.my_swipe)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.my_listView)
    private ListView my_listView;
    private View rootView;
    // 该Fragment的内容是否已加载
    private boolean viewCreated = false;
    private OrderListAdapter adapter;
    private ArrayList<OrderListInfo.DataBean> orders;
    private String orderType;
    private int totalPage;
    private int currentPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here, so this
        // must run before initView touches swipeRefreshLayout or my_listView.
        rootView = x.view().inject(this, inflater, container);
        // initView has to come before initList, because loadOrders reads orderType, which initView
        // sets from the arguments.
        initView();
        viewCreated = true;
        loadData();
        initList();
        return rootView;
    }

    private void initList() {
        // The list must exist before any response arrives, since onEventResult appends to it and
        // the adapter is built over this same instance.
        orders = new ArrayList<>();
        loadOrders();
    }

    /**
     * Posts one page request with the session guid and uid from userPrefs (empty strings if
     * absent), a fixed page size of 15 and the current page; the answer comes back to this
     * fragment under the tag "order_list".
     */
    public void loadOrders() {
        RequestParams params = new RequestParams("https://api.training.example/ordersService.aspx");
        params.addBodyParameter("action", "orderslist");
        params.addBodyParameter("guid", userPrefs.getString("guid", ""));
        params.addBodyParameter("uid", userPrefs.getString("uid", ""));
        params.addBodyParameter("pagesize", "15");
        params.addBodyParameter("currentpage", currentPage + "");
        // Type "1" sends "status=1", type "2" sends "status=0", and any other type sends an empty
        // filter; orderType must be non-null, since equals is called on it.
        String filter= "";
        if (orderType.equals("1")){
            filter = "status=1";
        }else if (orderType.equals("2")){
            filter = "status=0";
        }
        params.addBodyParameter("filter",filter);
        LogUtils.logInfo("main", "****params**" + params);
        new ApiClient(getActivity()).getOrderList(this, "order_list", params);
    }

    @Event(value = R.id.my_listView, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent orderIntent = new Intent(getContext(),OrderDetailsActivity.class );
        Bundle bundle = new Bundle();
        // The position indexes orders directly, which works because the adapter was built over the
        // same list.
        bundle.putSerializable("data",orders.get(position));
        orderIntent.putExtras(bundle);
        appManager.startActivityWithTransition(getActivity(), orderIntent, true);
    }

    private void initView() {
        Bundle bundle = getArguments();
        orderType = bundle.getString("type");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        my_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging example: with totalPage 3, reaching the bottom at page 2 requests page 3,
                // and at page 3 a "no more data" toast is shown; before the first response
                // totalPage is 0, so page 1 > 0 and nothing happens.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (currentPage <= totalPage) {
                            if (currentPage == totalPage) {
                                UiUtils.showToastTimed(getContext(), "没有更多数据");
                            } else {
                                currentPage++;
                                loadOrders();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    @Event(value = R.id.my_swipe, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        // Clearing and notifying first shows an empty list while reloading; resetting to page 1
        // makes the next appended result the first page again.
        orders.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadOrders();
    }

    @Override
    protected void loadData() {
        super.loadData();
        //手动输入一个 boolean 标志判断要不要刷新数据
        if (viewCreated && isVisibleToUser) {

        }
    }


    @Override
    public void onEventResult(String event, Object result) {
        super.onEventResult(event, result);

        // One callback serves both refresh and load-more results, so the spinner is stopped for
        // either.
        swipeRefreshLayout.setRefreshing(false);
        OrderListInfo orderListInfo = (OrderListInfo) result;
        // totalPage is refreshed from every response and is the bound the scroll listener checks.
        totalPage = orderListInfo.getTotalPage();
        ArrayList<OrderListInfo.DataBean> list = (ArrayList<OrderListInfo.DataBean>) orderListInfo.getData();
        // Pages are appended in arrival order; a refresh starts from an empty list only because
        // onRefresh cleared it.
        orders.addAll(list);

        // The adapter is created once, on the first result, and keeps a reference to orders; later
        // pages only need a notify.
        if (adapter == null) {
            adapter = new OrderListAdapter(getActivity(), orders,orderType);
            my_listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);


        // On this callback only the spinner is stopped; the list and currentPage are left as they
        // were.
        swipeRefreshLayout.setRefreshing(false);
    }
}
