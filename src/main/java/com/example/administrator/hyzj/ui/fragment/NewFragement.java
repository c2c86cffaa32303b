/*
 * Shows a paged news list, filtered by the "filter" argument, inside a swipe-to-refresh layout.
 * Pages are requested through ApiClient, and the response comes back to onEventResult on success
 * or onEvent on failure. Each returned page is appended to newsList, which also backs the adapter.
 * Pull-to-refresh clears the list and starts again at page 1. Stopping a scroll on the last row
 * asks for the next page until the server's page count is reached.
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
import com.example.administrator.hyzj.ui.NewsDetailActivity;
import com.example.administrator.hyzj.ui.adapter.NewsAdapter;
import com.example.administrator.hyzj.ui.entity.NewsListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.fragment_news)
public class NewFragement extends BaseFragment implements AbsListView.OnScrollListener {
    @ViewInject(R.id.list_news)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeLayout;
    private ArrayList<NewsListInfo.DataBean> newsList;
    private NewsAdapter newsAdapter;
    /**
     * The page number is 1-based and is sent to the server as "currentpage".
     */
    private int currentPage=1;
    /**
     * Stays 0 until the first response, so scrolling cannot request more pages before then.
     */
    private int totalPages=0;
    private String filter="";
    /**
     * initData runs only when this flag and the base class's isVisibleToUser are both true, so the
     * first request waits until the views are injected and the fragment is visible.
     */
    private boolean viewReady=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // xUtils inflates the @ContentView layout, fills the @ViewInject fields and binds the
        // @Event methods. This must come before setupSwipeRefresh, which uses mSwipeLayout.
        View view=x.view().inject(this,inflater,container);
        setupSwipeRefresh();
        viewReady=true;
        loadData();
        return view;
    }

    @Override
    protected void loadData() {
        super.loadData();
        if(isVisibleToUser&&viewReady){
            initData();
        }
    }


    private void initData() {
        filter=getArguments().getString("filter");
        LogUtils.logInfo("main","***getArgument ="+getArguments());
        newsList=new ArrayList<>();
        requestNews();
        mListView.setOnScrollListener(this);
    }

    private void setupSwipeRefresh(){
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
    }
    @Event(value = {R.id.list_news}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=new Intent(getContext(), NewsDetailActivity.class);
        NewsListInfo.DataBean info = newsList.get(i);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",info);
        intent.putExtras(bundle);
        appManager.startActivityWithTransition(getActivity(), intent, true);
    }

    @Event(value = {R.id.swipe_Layout}, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh(){
        // The list is emptied and the adapter notified before page 1 is fetched. currentPage must
        // be reset first because requestNews reads it.
        newsList.clear();
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        currentPage=1;
        requestNews();
    }
    /**
     * Asks for 10 items per page, newest first by ctime, and names this fragment as the receiver
     * with the flag "news_list".
     */
    private void requestNews(){
        RequestParams params = new RequestParams("https://api.edu-portal.example/newsService.aspx");
        params.addBodyParameter("action","findnewsall");
        params.addBodyParameter("pagesize","10");
        params.addBodyParameter("currentpage",""+currentPage);
        params.addBodyParameter("filter",filter);
        params.addBodyParameter("order","ctime desc");
        LogUtils.logInfo("main","**params**"+params);
        new ApiClient(getContext()).getNewsList(null,this,"news_list",params);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE &&
                absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

            // For example, with totalPages 3: currentPage 3 shows the "no more" toast, and
            // currentPage 2 becomes 3 and fetches.
            if (currentPage <= totalPages) {
               //加载最多页
               if(currentPage==totalPages){

                   UiUtils.showToastTimed(getContext(),"没有更多数据");
               }else {
                   currentPage++;
                   requestNews();
               }
           }
       }

   }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onEventResult(String flag, Object message) {
        super.onEventResult(flag, message);
        mSwipeLayout.setRefreshing(false);
        NewsListInfo info= (NewsListInfo) message;
        // The server's page numbers overwrite the local ones, so paging follows the response.
        currentPage=info.getCurrentPage();
        totalPages=info.getTotalPage();
        // Pages accumulate here; only onRefresh clears them.
        newsList.addAll(info.getData());
        // The adapter is created on the first result and only notified after that.
        if (newsAdapter==null){
            newsAdapter=new NewsAdapter(getContext(),newsList);
            mListView.setAdapter(newsAdapter);
        }else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(String flag, Object message) {
        super.onEvent(flag, message);
        mSwipeLayout.setRefreshing(false);
        UiUtils.showCustomToast(getContext(),message.toString());
    }
}
