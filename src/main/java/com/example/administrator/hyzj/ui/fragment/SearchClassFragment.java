/*
 * Shows course search results for the keyword held by the host SearchActivity. When the view is
 * built, a non-empty keyword triggers a "searchcourse" request through ApiClient with this
 * fragment passed as the callback. The result arrives in onEventResult, which fills the list,
 * toggles the empty image and installs a fresh adapter. Tapping a row opens ClassResourceActivity
 * with that course's id.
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
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.SearchActivity;
import com.example.administrator.hyzj.ui.adapter.ContentFragmentAdapter;
import com.example.administrator.hyzj.ui.entity.ClassRecommendInfo;
import com.example.administrator.hyzj.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class SearchClassFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Set only after initView has finished, so loadData can tell whether the views exist yet.
     */
    private boolean viewCreated = false;   // 该Fragment的内容是否已加载
    private View rootView;
    private ListView menuList;
    /**
     * Replaced on every result, and the same list backs the adapter that onItemClick indexes into.
     */
    private ArrayList<ClassRecommendInfo.DataBean> classes;
    private ImageView emptyImage;
    private ContentFragmentAdapter adapter;
    private SearchActivity searchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search, null);

        initView();
        viewCreated = true;

        return rootView;
    }

    private void initView() {
        // The cast requires that this fragment is always hosted by SearchActivity.
        searchActivity = (SearchActivity) getActivity();

        menuList = (ListView) rootView.findViewById(R.id.lv_menu);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);

        classes = new ArrayList<>();
        menuList.setOnItemClickListener(this);

        // Without a non-empty keyword no request is sent and the list stays empty.
        if (searchActivity.searchKeyword != null && !TextUtils.isEmpty(searchActivity.searchKeyword)) {

            RequestParams params = new RequestParams("https://api.training.example/courseService.aspx");
            params.addBodyParameter("action", "searchcourse");
            params.addBodyParameter("guid", userPrefs.getString("guid", ""));
            params.addBodyParameter("uid", userPrefs.getString("uid", ""));
            params.addBodyParameter("filter", searchActivity.searchKeyword);
            LogUtils.logInfo("main", "****课程***");
            // The fragment itself is passed to the request, so results come back through
            // onEventResult.
            new ApiClient(getActivity()).getClassRecommend(null, this, "classRecommend_list", params);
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

        // A null result becomes an empty list, so the code below never sees null.
        classes = result == null ? new ArrayList<ClassRecommendInfo.DataBean>() : (ArrayList<ClassRecommendInfo.DataBean>) result;

        if (classes.size() != 0 && classes != null){
            emptyImage.setVisibility(View.GONE);
        }else {
            emptyImage.setVisibility(View.VISIBLE);
        }

        // Every returned course is flagged with isdiscount and isnew set to 1 before display.
        for (int i = 0; i < classes.size(); i++) {
            classes.get(i).setIsdiscount(1);
            classes.get(i).setIsnew(1);
        }

        // A new adapter is built for each result instead of updating the old one.
        adapter = new ContentFragmentAdapter(getContext(), classes);
        menuList.setAdapter(adapter);
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getContext(), ClassResourceActivity.class);
        // The position indexes the same list the adapter shows, and the id is passed as a string
        // extra.
        intent.putExtra("id", "" +classes.get(position).getId());
        appManager.startActivityWithTransition(getActivity(), intent, true);
    }
}
