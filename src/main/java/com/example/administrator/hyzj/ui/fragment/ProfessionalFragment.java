/*
 * Course list screen with two modes: a default list requested with the filter "p" under the tag
 * "civil_list", and a per-category list requested with a category id under
 * "LIST_CLASS_PROFESSIONAL". onCreateView injects the views, initView sets up the list and
 * buttons, and initData creates the lists and fires both the category request
 * ("LIST_PROFESSIONAL") and the first course page. Every response returns through onEventResult or
 * onEvent and is dispatched by its tag. listTag picks the tag a course request carries,
 * currentFilter picks its filter, and currentPage and totalPage are shared by scroll paging,
 * refresh and category switching.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.ClassResourceActivity;
import com.example.administrator.hyzj.ui.adapter.ClassResourceListAdapter;
import com.example.administrator.hyzj.ui.entity.CivilClassInfo;
import com.example.administrator.hyzj.ui.entity.ClassResourceListInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.fragment_professional)
public class ProfessionalFragment extends BaseFragment implements AbsListView.OnScrollListener {

    @ViewInject(R.id.class_civil)
    private ImageView class_civil;
    @ViewInject(R.id.class_professional)
    private TextView class_professional;
    @ViewInject(R.id.list_professional_type)
    private ListView type_list;
    @ViewInject(R.id.class_list)
    private ListView mListView;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Toggled on each tap of the professional button; true means the next tap sets the "up"
     * background and shows the category list.
     */
    private boolean isSelect = true;
    private ArrayList<CivilClassInfo.DataBean> civilClasses;
    private ArrayList<ClassResourceListInfo.DataBean> resourceList;
    /**
     * Mirrors only default-mode results; it is cleared on a civil tap and on a refresh while the
     * default filter is active.
     */
    private ArrayList<ClassResourceListInfo.DataBean> cachedResources;
    private ClassResourceListAdapter resourceAdapter;

    // 课程列表tag
    private String listTag;

    private final String pageSize = "10";
    private int currentPage = 1;
    private int totalPage;
    /**
     * A copy of totalPage from the last default-mode response, written to the log in
     * onScrollStateChanged.
     */
    private int totalPageSnapshot;

    private final String civilListTag = "civil_list";
    private String professionalFilter = "p";
    private String currentFilter;

    public ProfessionalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = x.view().inject(this, inflater, container);
        initView();
        initData();

        return view;
    }

    private void initData() {
        civilClasses = new ArrayList<>();
        cachedResources = new ArrayList<>();
        resourceList = new ArrayList<>();
        // Categories and the first course page are requested back to back, and their responses may
        // arrive in either order.
        loadCategories();
        resetList();
    }

    /**
     * Switches back to default mode by setting both the tag and the filter, then requests whatever
     * currentPage holds; it is 1 at start, and the civil tap sets it to 1 before calling this.
     */
    private void resetList() {
        listTag = civilListTag;
        currentFilter = professionalFilter;
        loadCourses(currentFilter);

    }

    /**
     * Posts a page request with a fixed page size of 10, order "2" and the given filter. The
     * response tag is whatever listTag holds at call time, so listTag must be set before calling.
     */
    private void loadCourses(String filter) {
        RequestParams params = new RequestParams("https://api.training.example/courseService.aspx");
        params.addBodyParameter("action", "findcourseall");
        params.addBodyParameter("guid", userPrefs.getString("guid", ""));
        params.addBodyParameter("uid", userPrefs.getString("uid", ""));
        params.addBodyParameter("filter", filter);
        params.addBodyParameter("order", "2");
        params.addBodyParameter("pagesize", pageSize);
        params.addBodyParameter("currentpage", currentPage + "");
        LogUtils.logInfo("main", "params =" + params);

        new ApiClient(getContext()).getClassResourceList(this, listTag, params);
    }

    private void loadCategories() {
        RequestParams params = new RequestParams("https://api.training.example/categoryService.aspx");
        params.addBodyParameter("action", "findcategory");
        params.addBodyParameter("guid", userPrefs.getString("guid", ""));
        params.addBodyParameter("uid", userPrefs.getString("uid", ""));
        new ApiClient(getContext()).getCivilClassList(this, "LIST_PROFESSIONAL", params);

    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.btn_blue));
        mListView.setOnScrollListener(this);

        class_professional.setSelected(true);
        type_list.setVisibility(View.VISIBLE);

    }

    @Event(value = R.id.swipe_Layout, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        resourceList.clear();
        if (resourceAdapter != null) {
            resourceAdapter.notifyDataSetChanged();
        }
        // In default mode the mirror list is cleared too, so it refills from page 1 along with
        // resourceList.
        if (currentFilter.equals(professionalFilter)) {
            cachedResources.clear();
        }
        currentPage = 1;
        // Reloads page 1 for the active filter and keeps listTag, so the result returns to the
        // same branch of onEventResult.
        loadCourses(currentFilter);
    }

    @Event(value = {R.id.class_civil, R.id.class_professional}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_civil:
                // Forces isSelect to true, whatever it was, so the next professional tap opens the
                // category list again.
                if(!isSelect){
                    isSelect = !isSelect?true:false;
                }
                class_professional.setBackgroundResource(R.mipmap.img_professional_down);
                type_list.setVisibility(View.GONE);
                class_civil.setSelected(true);

                // 切换之后重置列表
                resourceList.clear();
                if (resourceAdapter != null) {
                    resourceAdapter.notifyDataSetChanged();
                }
                cachedResources.clear();
                currentPage = 1;
                // Restores the default tag and filter and requests page 1 into the now empty list.
                resetList();
                break;
            case R.id.class_professional:
                class_civil.setSelected(false);

                // Example: starting from true, the first tap sets the "up" background, shows the
                // list and flips the flag to false; the next tap sets the "select" background,
                // hides the list and flips it back.
                if (isSelect) {
                    class_professional.setBackgroundResource(R.mipmap.img_professional_up);
                    type_list.setVisibility(View.VISIBLE);
                } else {
                    class_professional.setBackgroundResource(R.mipmap.img_profession_select);
                    type_list.setVisibility(View.GONE);
                }
                isSelect = !isSelect ? true : false;

                break;
        }
    }

    @Event(value = {R.id.class_list, R.id.list_professional_type}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.class_list:
                Intent intent = new Intent(getContext(), ClassResourceActivity.class);
                // The course id is passed as a String extra.
                intent.putExtra("id", "" + resourceList.get(position).getId());
                appManager.startActivityWithTransition(getActivity(), intent, true);
                break;
            case R.id.list_professional_type:
                // The position indexes civilClasses, which holds exactly the categories that
                // passed the name filter, in the same order as the names given to the type list's
                // adapter.
                currentFilter = "" + civilClasses.get(position).getId();
                // From here on, paging and refresh results for this category come back under
                // "LIST_CLASS_PROFESSIONAL".
                listTag = "LIST_CLASS_PROFESSIONAL";
                resourceList.clear();
                if (resourceAdapter != null) {
                    resourceAdapter.notifyDataSetChanged();
                }
                currentPage = 1;

                loadCourses(currentFilter);

                break;
        }
    }


    @Override
    public void onEventResult(String event, Object result) {
        super.onEventResult(event, result);
        if (event.equals("LIST_PROFESSIONAL")) {
            CivilClassInfo civilClassInfo = (CivilClassInfo) result;
            ArrayList<String> strings = new ArrayList<>();
            // 获取种类
            for (CivilClassInfo.DataBean bean : civilClassInfo.getData()) {
                // Six fixed category names are left out of both the displayed names and
                // civilClasses, which keeps the two lists aligned by position.
                if (!bean.getName().equals("高校教师") && !bean.getName().equals("图书资料") &&
                        !bean.getName().equals("文学创作") && !bean.getName().equals("其他") &&
                        !bean.getName().equals("交通") && !bean.getName().equals("广播电视")) {
                    strings.add(bean.getName());
                    civilClasses.add(bean);
                }
            }
            ArrayAdapter<String> availableItemNamesArrayAdapter =
                    new ArrayAdapter<>(getContext(), R.layout.item_list_type_professional, strings);
            type_list.setAdapter(availableItemNamesArrayAdapter);
        } else if (event.equals(civilListTag)) {
            swipeRefreshLayout.setRefreshing(false);
            ClassResourceListInfo civilClassResourceListInfo = (ClassResourceListInfo) result;
            // currentPage is overwritten with the page number the server reports, so the scroll
            // check uses the server's count.
            currentPage = civilClassResourceListInfo.getCurrentPage();
            totalPage = civilClassResourceListInfo.getTotalPage();
            totalPageSnapshot = totalPage;

            LogUtils.logInfo("main", "***total**" + totalPageSnapshot + "***" + totalPage);
            resourceList.addAll(civilClassResourceListInfo.getData());
            // Default-mode results are also copied into cachedResources.
            cachedResources.addAll(civilClassResourceListInfo.getData());
            if (resourceAdapter == null) {
                resourceAdapter = new ClassResourceListAdapter(getActivity(), resourceList);
                mListView.setAdapter(resourceAdapter);
            } else {
                resourceAdapter.notifyDataSetChanged();
            }

        } else if (event.equals("LIST_CLASS_PROFESSIONAL")) {
            swipeRefreshLayout.setRefreshing(false);
            ClassResourceListInfo civilClassResourceListInfo = (ClassResourceListInfo) result;
            currentPage = civilClassResourceListInfo.getCurrentPage();
            totalPage = civilClassResourceListInfo.getTotalPage();
            resourceList.addAll(civilClassResourceListInfo.getData());
            LogUtils.logInfo("main", "size = " + civilClassResourceListInfo.getData().size());
            if (resourceAdapter == null) {
                resourceAdapter = new ClassResourceListAdapter(getActivity(), resourceList);
                mListView.setAdapter(resourceAdapter);
            } else {
                resourceAdapter.notifyDataSetChanged();
            }
            if (currentPage == 1) { //换类别后回到顶部；加载下一页时留在原处
                mListView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onEvent(String event, Object result) {
        super.onEvent(event, result);
        // A failed category request is ignored, and the spinner is not touched.
        if (event.equals("LIST_PROFESSIONAL")) {

        } else {
            // Any failed course request stops the spinner.
            swipeRefreshLayout.setRefreshing(false);
            // Only the server's no-data message empties the list and shows it empty; other
            // failures leave the current rows in place.
            if (result.equals("暂无数据")) {
                resourceList.clear();
                if (resourceAdapter == null) {
                    resourceAdapter = new ClassResourceListAdapter(getActivity(), resourceList);
                    mListView.setAdapter(resourceAdapter);
                } else {
                    resourceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.logInfo("main", "***total**" + totalPageSnapshot + "***" + totalPage + "***current**" + currentPage);
        if (scrollState == SCROLL_STATE_IDLE) {
            //判断滚动到底部
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // Same paging rule as the list bound: below totalPage the next page is requested
                // with the current filter and tag, and at totalPage a "no more data" toast is
                // shown.
                if (currentPage <= totalPage) {
                    if (currentPage == totalPage) {
                        UiUtils.showToastTimed(getContext(), "没有更多数据");
                    } else {// 上拉加载更多
                        currentPage++;
                        loadCourses(currentFilter);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
