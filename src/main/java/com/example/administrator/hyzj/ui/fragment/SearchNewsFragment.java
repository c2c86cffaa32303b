/*
 * Shows news whose titles match the keyword held by SearchActivity. initView looks up the views,
 * routes row taps to this fragment and, when the keyword is non-empty, posts one search request
 * tagged "searchNew_list". onEventResult appends the results, toggles the empty image and sets a
 * new NewsAdapter; a tap opens NewsDetailActivity with the bean at that row. The search runs once
 * per onCreateView, and loadData does not trigger it.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.NewsDetailActivity;
import com.example.administrator.hyzj.ui.SearchActivity;
import com.example.administrator.hyzj.ui.adapter.NewsAdapter;
import com.example.administrator.hyzj.ui.entity.NewsListInfo;
import com.example.administrator.hyzj.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class SearchNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private boolean viewCreated = false;   // 该Fragment的内容是否已加载
    private View rootView;
    private ListView menuList;
    private ArrayList<NewsListInfo.DataBean> news;
    private ImageView emptyImage;
    private NewsAdapter adapter;
    private SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search, null);

        initView();
        viewCreated = true;

        return rootView;
    }

    private void initView() {
        menuList = (ListView) rootView.findViewById(R.id.lv_menu);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);

        menuList.setOnItemClickListener(this);
        // The cast requires the host activity to be a SearchActivity; its searchKeyword is read
        // here and its context is used for the adapter.
        searchActivity = (SearchActivity) getActivity();

        news = new ArrayList<>();
        // TextUtils.isEmpty also returns true for null, so no request is sent for a null or empty
        // keyword and the list stays empty.
        if (searchActivity.searchKeyword != null && !TextUtils.isEmpty(searchActivity.searchKeyword)) {
            RequestParams params = new RequestParams("https://api.training.example/newsService.aspx");
            params.addBodyParameter("action", "searchnews");
            params.addBodyParameter("title", searchActivity.searchKeyword);


            LogUtils.logInfo("main", "****新闻***");
            new ApiClient(getActivity()).getNewsList(null, this, "searchNew_list", params);
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
        if (viewCreated && !isVisibleToUser) {


        }

    }

    @Override
    public void onEventResult(String event, Object result) {
        super.onEventResult(event, result);

        NewsListInfo newsListInfo = (NewsListInfo) result;

        // Results are appended to news, so a second result within the same view adds rows instead
        // of replacing them.
        news.addAll(newsListInfo.getData());

        // The empty image reflects the combined list, shown only when no news rows are present.
        if (news.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }

        // A new adapter is set on every result, over the same news list.
        adapter = new NewsAdapter(searchActivity, news);
        menuList.setAdapter(adapter);
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), NewsDetailActivity.class);
        // The position indexes news, the list the adapter was built from.
        NewsListInfo.DataBean dataBean = news.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataBean);
        intent.putExtras(bundle);
        appManager.startActivityWithTransition(getActivity(), intent, true);
    }
}
