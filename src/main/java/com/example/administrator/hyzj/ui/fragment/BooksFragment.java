/*
 * Shows a paged, pull-to-refresh list of books selected by the "filter" argument. onCreateView
 * injects the views, sets listeners and requests page 1; each response reaches onEventResult,
 * which appends that page to dataList and creates or refreshes the adapter. Scrolling to the last
 * row requests the next page, a refresh resets to page 1, and tapping a row opens the detail
 * screen with that item. currentPage and totalPage are shared by the scroll listener and the
 * response handler.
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
import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.BooksDetailActivity;
import com.example.administrator.hyzj.ui.adapter.BooksListAdapter;
import com.example.administrator.hyzj.ui.entity.BooksInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_books)
public class BooksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipLayout;  //下来刷新
    @ViewInject(R.id.books_list)
    private ListView mBooks_list;

    private BooksListAdapter adapter;
    private ArrayList<BooksInfo.DataBean> dataList;
    /**
     * Rows asked for per request, sent as "pagesize".
     */
    private int pageSize = 10;
    /**
     * 1-based page of the latest request; only the scroll listener advances it and onRefresh
     * resets it to 1.
     */
    private int currentPage = 1;
    private String filter;
    /**
     * Page count from the last response; it is 0 until the first response arrives.
     */
    private int totalPage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        initListeners();
        initData();
        return view;
    }

    private void initData() {
        // getArguments() returns null when no arguments were set, so this fragment must be created
        // with a Bundle holding "filter".
        filter = getArguments().getString("filter");
        dataList = new ArrayList<>();
        requestBooks();
    }

    private void initListeners() {
        mSwipLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mSwipLayout.setOnRefreshListener(this);
        mBooks_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), BooksDetailActivity.class);
                Bundle bundle = new Bundle();
                // Row positions match dataList indexes because the adapter is built on this same
                // list.
                bundle.putSerializable("data", dataList.get(position));
                intent.putExtras(bundle);
                ActivityStack.getInstance().startActivityWithTransition(getActivity(), intent, true);
            }
        });
        mBooks_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only once scrolling has stopped with the last row on screen, i.e. the user
                // reached the bottom.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    //表示滑动到了最底部
                    if (currentPage > totalPage) {
                        return;
                    } else if (currentPage == totalPage) {
                        UiUtils.showToastTimed(getContext(), "没有更多数据");
                    } else {
                        // Incremented before the call so requestBooks sends the new page number.
                        currentPage++;
                        requestBooks();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void requestBooks() {
        RequestParams params = new RequestParams("https://api.lessons.example/textboxService.aspx");
        params.addBodyParameter("action", "gettextboxlist");
        params.addBodyParameter("guid", userPrefs.getString("guid", ""));
        params.addBodyParameter("uid", userPrefs.getString("uid", ""));
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("currentpage", currentPage + "");
        params.addBodyParameter("filter", filter);
        LogUtils.logInfo("main", "***params**" + params);
        // "book_list" names this request; its result comes back to this fragment through
        // onEventResult or onEvent.
        new ApiClient(getContext()).getBooks(this, "book_list", params);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The list is emptied and the adapter told at once, so rows vanish while page 1 reloads.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestBooks();
    }

    @Override
    public void onEventResult(String actionName, Object obj) {
        super.onEventResult(actionName, obj);
        mSwipLayout.setRefreshing(false);
        BooksInfo info = (BooksInfo) obj;
        totalPage = info.getTotalPage();
        // Appends rather than replaces; the clear in onRefresh is what stops a reload from
        // duplicating rows.
        dataList.addAll(info.getData());
        // The adapter is made once on the first response and reused, so later pages need only
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new BooksListAdapter(dataList, getContext());
            mBooks_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(String actionName, Object obj) {
        super.onEvent(actionName, obj);
        // Only stops the spinner; dataList and the page counters stay as they were.
        mSwipLayout.setRefreshing(false);

    }
}
