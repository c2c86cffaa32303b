/*
 * Shows notices whose names match SearchActivity's keyword, as plain text rows. onCreateView sets
 * viewCreated and calls loadData, which runs searchNotices unless the fragment is both created and
 * visible. searchNotices creates fresh lists, looks up the views, routes taps here and posts the
 * request tagged "notice_list". onEventResult replaces notices, appends their names and sets an
 * ArrayAdapter over those names; a tap opens NoticesDetailActivity with the notice at that row.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.NoticesDetailActivity;
import com.example.administrator.hyzj.ui.SearchActivity;
import com.example.administrator.hyzj.ui.entity.NoticeListInfo;
import com.example.administrator.hyzj.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class SearchNotifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private boolean viewCreated = false;   // 该Fragment的内容是否已加载
    private View rootView;
    private ListView menuList;
    private ArrayList<String> noticeNames;
    private ArrayList<NoticeListInfo.DataBean> notices;
    private ImageView emptyImage;
    private ArrayAdapter adapter;
    private SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search, null);

        viewCreated = true;

        // Because viewCreated is already true here, this call runs the search only when
        // isVisibleToUser is false.
        loadData();
        return rootView;
    }

    private void searchNotices() {
        // Fresh lists on each search keep names from an earlier search out of the new rows.
        noticeNames = new ArrayList<>();
        notices = new ArrayList<>();

        searchActivity = (SearchActivity) getActivity();
        // The views are looked up here rather than right after inflating, so menuList and
        // emptyImage are only set once searchNotices has run.
        menuList = (ListView) rootView.findViewById(R.id.lv_menu);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);

        menuList.setOnItemClickListener(this);
        if (searchActivity.searchKeyword != null && !TextUtils.isEmpty(searchActivity.searchKeyword)) {

            RequestParams params = new RequestParams("https://api.training.example/noticeService.aspx");
            params.addBodyParameter("action", "mhsearch");
            params.addBodyParameter("guid", userPrefs.getString("guid", ""));
            params.addBodyParameter("uid", userPrefs.getString("uid", ""));
            // The keyword is sent as "name", along with the session guid and uid from userPrefs.
            params.addBodyParameter("name", searchActivity.searchKeyword);
            LogUtils.logInfo("main", "****通知***");
            new ApiClient(getActivity()).getNoticeList(null, this, "notice_list", params);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        //手动输入一个 boolean 标志判断要不要刷新数据
        if (viewCreated && isVisibleToUser) {

        }else{
            // Reached whenever either flag is false; when both are true nothing is loaded.
            searchNotices();
        }

    }

    @Override
    public void onEventResult(String event, Object result) {
        super.onEventResult(event, result);

        NoticeListInfo noticeListInfo = (NoticeListInfo) result;
        // notices is replaced on each result, but noticeNames is not reset here; it is only
        // recreated in searchNotices.
        notices = new ArrayList<>();
        notices.addAll(noticeListInfo.getData());

        if (notices.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        // Names are copied in order, so row i shows notices.get(i) as long as noticeNames started
        // empty.
        for (int i = 0; i < notices.size(); i++) {
            noticeNames.add(notices.get(i).getName());
        }

        adapter = new ArrayAdapter(getContext(), R.layout.item_list_notice, noticeNames);
        menuList.setAdapter(adapter);
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), NoticesDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes notices, which lines up with the displayed names under the rule
        // above.
        bundle.putSerializable("data",notices.get(position) );
        intent.putExtras(bundle);
        appManager.startActivityWithTransition(getActivity(),intent,true);
    }
}
